/*
 * A view-data task whose page kind is "back". It fills the same page fields and reports them
 * through the same path as a page view.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/** Reports a page back on the report thread. */
class BackDataTask extends ViewDataTask {

    BackDataTask(String superId, String clickId, String clickBy, String actions, String actionId, String type,
            String impId, List<ItemBean> items) {
        super("back", superId, clickId, clickBy, actions, actionId, type, impId, items);
    }
}
