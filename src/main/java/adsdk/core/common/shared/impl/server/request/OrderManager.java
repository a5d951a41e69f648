/*
 * Runs one request cycle for a subclass-built HTTP request and turns the reply into an ApiResult.
 * load stores the two caller strings in fields, has the subclass build the request, passes
 * DeviceUtils' user agent to it and, when both stored strings are non-empty, a RequestSigner
 * signature, then executes it through a RequestExecutor. The reply is decoded by DataDecoder,
 * parsed by the subclass and classified as failure, server error, no content or success. Because
 * resourceCache and downloadCallback are instance fields overwritten on every load, concurrent
 * loads on one instance share them.
 */
package adsdk.core.common.shared.impl.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONObject;

import adsdk.common.common.common.common.network.http.ApiResult;
import adsdk.common.common.common.common.network.http.ConnectionResponse;
import adsdk.common.common.common.common.network.http.RequestExecutor;
import adsdk.common.common.common.common.network.http.UrlConnectionExecutor;
import adsdk.core.base.internal.module.ad.response.AssetDownloadCallback;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.common.shared.impl.util.codec.DataDecoder;
import adsdk.core.common.shared.impl.util.sign.RequestSigner;

/**
 * 构造请求、发送请求并解析结果的基类
 *
 * @param <T> 解析结果类型
 */
public abstract class OrderManager<T extends AssetDownloadCallback> {
    /**
     * Guaranteed non-empty by the constructor, so subclasses can read it without a check.
     */
    public final String adInfo;

    /**
     * Written at the start of each load and read later by applyAdParams, so it always holds the
     * value of the most recent call.
     */
    public String resourceCache;

    public String downloadCallback;

    /**
     * @param adInfo    不能为空
     */
    public OrderManager(String adInfo) {
        if (TextUtils.isEmpty(adInfo)) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 182));
        }
        this.adInfo = adInfo;
        System.currentTimeMillis();
    }

    /**
     * 发送请求并处理结果
     *
     * @param context 上下文
     * @return 返回解析结果封装的{@link ApiResult}对象
     */
    public final ApiResult<T> load(Context context, String resourceCache, String downloadCallback) {
        // loadWithParams ignores its JSONObject, so passing null changes nothing; both paths run a
        // new UrlConnectionExecutor.
        return loadWithParams(context, resourceCache, downloadCallback, null);
    }

    public final ApiResult<T> load(RequestExecutor stub,
                                                         Context context, String resourceCache, String downloadCallback) {
        try {
            this.resourceCache = resourceCache;
            this.downloadCallback = downloadCallback;
            // If buildRequest returns null, attachHeaders passes the null through and
            // applyAdParams only logs, so the null reaches stub.execute unchanged.
            HttpRequest httpRequest = attachHeaders(buildRequest());
            applyAdParams(httpRequest);
            Logger4.logDebug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 132) + httpRequest.toString());
            // Taken after building and signing, so the requestTime given to onLoaded covers only
            // execution.
            long requestStartTime = System.currentTimeMillis();
            ConnectionResponse response = stub.execute(httpRequest);
            // The hook sees the raw response before parsing; an exception thrown there skips
            // handleResponse and is caught below.
            onLoaded(response, requestStartTime);
            return handleResponse(response);
        } catch (Exception e) {
            Logger4.logWarning(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 234), e);
            return ApiResult.failure(Error.EXCEPTION);
        }
    }

    /**
     * 请求结束回调
     *
     * @param response    请求结果
     * @param requestTime 请求开始时间
     */
    public void onLoaded(ConnectionResponse response, long requestTime) {

    }

    /**
     * 请求前构造{@link HttpRequest}对象
     *
     * @return HTTP请求对象
     */
    public abstract HttpRequest buildRequest();

    /**
     * 将参数和签名加入{@link HttpRequest}对象
     *
     * @param request HTTP请求对象
     */
    public final void applyAdParams(HttpRequest request) {
        if (request == null) {
            Logger4.logError(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 211));
            return;
        }
        // Both strings must be non-empty; otherwise nothing is added, an error is logged and the
        // request goes on unsigned.
        if (!TextUtils.isEmpty(resourceCache) && !TextUtils.isEmpty(downloadCallback)) {
            String headerValue = resourceCache;
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 25), headerValue);
            // Three values read from the request plus downloadCallback form the signer's input;
            // resourceCache itself is passed to the request unchanged.
            headerValue = RequestSigner.sign(request.c(), request.e(), request.f(), downloadCallback);
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 4), headerValue);
        } else {
            Logger4.logError(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 65));
        }
    }

    /**
     * 将必要请求头加入{@link HttpRequest}对象
     *
     * @param request HTTP请求对象
     * @return 返回带请求头的HTTP请求对象
     */
    public final HttpRequest attachHeaders(HttpRequest request) {
        // A null request passes through so that load still reaches applyAdParams, which logs it.
        if (request == null) {
            return null;
        }
        String userAgent = getUserAgent();
        request.b(Base64DecryptUtils.decrypt(new byte[]{}, 103), userAgent);
        return request;
    }

    /**
     * 代理方法，返回{@link DeviceUtils#getUserAgent}的结果
     *
     * @return 请求头的值
     */
    public final String getUserAgent() {
        return DeviceUtils.getUserAgent();
    }

    /**
     * 解析结果字符串
     *
     * @param content 结果字符串
     * @return 返回已解析的结果，无法解析时为null
     */
    public abstract T parse(String content);

    /**
     * 获取结果字符串
     *
     * @param response 请求结果
     * @return 返回解码后的结果字符串，没有数据时为null
     */
    public final String extractContent(ConnectionResponse response) {
        // A null response or a null payload yields null, which handleResponse treats like an empty
        // body.
        if (response == null || response.getData() == null) {
            return null;
        }
        byte[] data = DataDecoder.decode(response.getData());
        // A null from DataDecoder also yields null; the decoded bytes become a String in the
        // platform default charset.
        if (data != null) {
            String result = new String(data);
            Logger4.logDebug(getTag(), String.format(HexDecryptUtils.decrypt(new byte[]{}, 23), result));
            return result;
        }
        return null;
    }

    /**
     * 结果处理
     *
     * @param response 请求结果
     * @return 返回处理之后被{@link ApiResult}封装的结果对象
     */
    public final ApiResult<T> handleResponse(ConnectionResponse response) {
        // Checks run in a fixed order so each outcome gets its own code: empty body gives
        // NULL_RESPONSE, unparsable text INVALID_RESPONSE, isSuccess false SERVER, no items
        // NO_CONTENT; only the last two keep the parsed object.
        String content = extractContent(response);
        if (TextUtils.isEmpty(content)) {
            Logger4.logError(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 47));
            return ApiResult.failure(Error.NULL_RESPONSE);
        }

        T mimoResponse = parse(content);
        if (mimoResponse == null) {
            Logger4.logError(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 200));
            return ApiResult.failure(Error.INVALID_RESPONSE);
        }

        if (!mimoResponse.isSuccess()) {
            Logger4.logError(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 101) + mimoResponse.getResourceCache());
            // create keeps the parsed response next to the error, so callers can still read its
            // fields on a server failure.
            return ApiResult.create(mimoResponse, Error.SERVER);
        }

        if (!mimoResponse.hasItems()) {
            Logger4.logError(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 93));
            return ApiResult.create(mimoResponse, Error.NO_CONTENT);
        }

        return ApiResult.success(mimoResponse);
    }

    /**
     * 打印日志使用的TAG
     *
     * @return TAG
     */
    public final String getTag() {
        // Prefixing with getTagPrefix separates log lines of different subclasses that share this
        // base.
        return getTagPrefix() + Base64DecryptUtils.decrypt(new byte[]{}, 119)
                + Base64DecryptUtils.decrypt(new byte[]{}, 158);
    }

    /**
     * 打印日志使用的TAG前缀
     *
     * @return TAG前缀
     */
    public abstract String getTagPrefix();

    /**
     * 发送请求并处理结果，{@code object}不参与请求
     */
    public final ApiResult<T> loadWithParams(
            Context context, String resourceCache, String downloadCallback, JSONObject object) {
        // The JSONObject is dropped here, and each call creates its own UrlConnectionExecutor
        // instance.
        return load(new UrlConnectionExecutor(), context, resourceCache, downloadCallback);
    }
}
