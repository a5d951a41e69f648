/* Stand-in for the renamed copy of OkHttp's Request and its Builder, over the real okhttp3 ones. */
package net;

import encoding.UrlEncoder;

public class Request {

    final okhttp3.Request request;

    Request(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {

        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        /** A GET request. */
        public Builder prepare() {
            builder.get();
            return this;
        }

        public Builder setUrl(String url) {
            builder.url(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder post(UrlEncoder body) {
            builder.post(body.body);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
