package app.js;

/** The page's script interface that the host hands to the landing web view; told when the view is released. */
public interface JsBridge {

    void onDestroy();
}
