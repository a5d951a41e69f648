package com.qq.e.comm.plugin.model;

/** The reminder card that an ad may carry. */
public class RemindInfo {
    public String title;
    public String content;
    public String detail;
    public String extra;
    public String buttonText;
    public String[] reportUrls;
}
