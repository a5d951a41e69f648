package ad.banner;

import adsdk.internal.ads.core.module.analytics.ActivityUtils;

/** Where a banner was touched: down and up points, the view's size and its place on screen. */
public class TouchInfo extends ActivityUtils {

    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;
    public int screenX;
    public int screenY;
}
