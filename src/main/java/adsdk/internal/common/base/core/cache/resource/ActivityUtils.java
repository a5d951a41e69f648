package adsdk.internal.common.base.core.cache.resource;

public interface ActivityUtils {
    /**
     * 请求返回
     *
     * @param imageUrl 图片链接
     * @param result   请求结果
     */
    void onResult(String imageUrl, boolean result);

    /**
     * 下载失败时回调
     *
     * @param imageUrl     图片链接
     * @param errorMessage 错误码
     */
    void onDownloadFailed(String imageUrl, int errorMessage);
}
