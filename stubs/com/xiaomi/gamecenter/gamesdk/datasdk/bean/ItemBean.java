/* Stand-in for the game event-data SDK's item record (the SDK can't be had here). */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
    public String id;
}
