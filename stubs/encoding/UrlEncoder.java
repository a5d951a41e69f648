/* Stand-in for the renamed copy of OkHttp's RequestBody, over the real okhttp3 one. */
package encoding;

import okhttp3.RequestBody;

public final class UrlEncoder {

    public final RequestBody body;
    final String content;

    UrlEncoder(RequestBody body, String content) {
        this.body = body;
        this.content = content;
    }

    public static UrlEncoder create(StringUtils type, String content) {
        return new UrlEncoder(RequestBody.create(type.type, content), content);
    }

    @Override
    public String toString() {
        return content;
    }
}
