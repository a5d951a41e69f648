package platform.base.base;

/** Told the social app id once it is known. */
public interface ActivityUtils {

    void onWxAppid(String wxAppid);
}
