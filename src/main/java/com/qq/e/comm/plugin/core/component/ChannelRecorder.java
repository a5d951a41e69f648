package com.qq.e.comm.plugin.core.component;

/** The show channel chosen for an ad. */
public class ChannelRecorder {

    public volatile int channel;

    public void record(int channel) {
        this.channel = channel;
    }
}
