/*
 * Holds the outcome of a call as a value, an error, or both. The static factories only pick the
 * matching constructor, and either field may be null.
 */
package adsdk.common.common.common.common.network.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResult<T> {
    public final T data;
    public final Error error;

    public ApiResult(T value) {
        this(value, null);
    }

    public ApiResult(Error error) {
        this(null, error);
    }

    public ApiResult(T value, Error error) {
        this.data = value;
        this.error = error;
    }

    public static <T> ApiResult<T> create(T value, Error error) {
        return new ApiResult<T>(value, error);
    }

    public static <T> ApiResult<T> failure(Error error) {
        return new ApiResult<T>(error);
    }

    public static <T> ApiResult<T> success(T value) {
        return new ApiResult<T>(value);
    }

    /**
     * Success needs a non-null value and no error, so success(null), or create with an error set,
     * reports failure.
     */
    public boolean isSuccess() {
        return data != null && error == null;
    }

    public Error getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
