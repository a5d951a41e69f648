/*
 * Declares a callback that receives a JSON result string and an integer action code.
 */
package app.util.base.model.classtable.listener;

/**
 * 结果回调
 */
public interface ResultCallback {

    void onResult(String jsonResult, int apiAction);
}
