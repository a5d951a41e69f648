/* Stand-in for the game event-data SDK's event record (the SDK can't be had here). */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class EventBean {
    public PageBean page;
}
