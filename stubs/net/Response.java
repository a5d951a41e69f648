/* Stand-in for the renamed copy of OkHttp's Response, over the real okhttp3 one. */
package net;

import okhttp3.ResponseBody;

public class Response {

    final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public ResponseBody body() {
        return response.body();
    }
}
