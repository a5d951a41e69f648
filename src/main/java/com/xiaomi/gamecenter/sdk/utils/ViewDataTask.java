/*
 * Builds a page record of a given kind from ids, actions and items, and hands it to report when
 * run. report is shared with the click, back and anti-addiction tasks. It starts the event stream
 * on first use, appends the page to the queue, makes it both the current and the last page in
 * ReportData, then wraps it in an event and sends that to the data SDK.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** Reports a page view (or, for its subclasses, a click or a back) on the report thread. */
class ViewDataTask implements Runnable {

    private final PageBean page = new PageBean();

    ViewDataTask(String superId, String clickId, String clickBy, String actions, String actionId, String type,
            String impId, List<ItemBean> items) {
        this("view", superId, clickId, clickBy, actions, actionId, type, impId, items);
    }

    ViewDataTask(String kind, String superId, String clickId, String clickBy, String actions, String actionId,
            String type, String impId, List<ItemBean> items) {
        page.kind = kind;
        page.superId = superId;
        page.clickId = clickId;
        page.clickBy = clickBy;
        page.actions = actions;
        page.actionId = actionId;
        page.type = type;
        page.impId = impId;
        page.items = items;
    }

    @Override
    public void run() {
        report(page);
    }

    static void report(PageBean page) {
        // The first report starts the event stream through startEvent before anything is added to
        // the queue.
        if (ReportData.pageBeanQueue == null) {
            ReportData.startEvent();
        }
        ReportData.pageBeanQueue.add(page);
        // Both fields point at this same page object, so later code that reads either one sees the
        // latest report.
        ReportData.pageBean = page;
        ReportData.lastPageBean = page;
        EventBean event = new EventBean();
        event.page = page;
        ReportData.eventBean = event;
        DataSDK.report(event);
    }
}
