package adsdk.core.core.core.core.model;

/** An image of an ad: its URL and size. */
public class ImageInfo {

    public String url;
    public int width;
    public int height;
}
