/* Stand-in for the game event-data SDK's page record (the SDK can't be had here). */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class PageBean {
    public String kind, superId, clickId, clickBy, actions, actionId, type, impId;
    public long position;
    public List<ItemBean> items;
}
