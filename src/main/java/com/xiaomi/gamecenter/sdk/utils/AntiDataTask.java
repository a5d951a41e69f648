package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

/** Reports an anti-addiction mark (the play time it was reached at) on the report thread. */
class AntiDataTask implements Runnable {

    private final PageBean page = new PageBean();

    AntiDataTask(long position, String superId, String clickId) {
        page.kind = "anti";
        page.position = position;
        page.superId = superId;
        page.clickId = clickId;
    }

    @Override
    public void run() {
        ViewDataTask.report(page);
    }
}
