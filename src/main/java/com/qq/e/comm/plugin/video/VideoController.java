package com.qq.e.comm.plugin.video;

/** Controls an ad's video player. */
public interface VideoController {
    void setUserControl(boolean userControl);

    void play();

    void pause();

    boolean isPlaying();
}
