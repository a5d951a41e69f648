package u8975u7e92u7e92u6b1au8975u7e92u6b1a;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/** Stand-in for a renamed copy of OkHttp's OkHttpClient; hands on to okhttp3 3.14.9. */
public class u8975u6b1au8975u8070u8975u8975u8975 {

    final okhttp3.OkHttpClient client;

    public u8975u6b1au8975u8070u8975u8975u8975() {
        this(new okhttp3.OkHttpClient());
    }

    u8975u6b1au8975u8070u8975u8975u8975(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    /** newBuilder() */
    public u8975u8070u8070u77d8u77d8u8975_2 襵欚纒襵襵矘纒襵() {
        return new u8975u8070u8070u77d8u77d8u8975_2(client.newBuilder());
    }

    /** newCall(request) */
    public Call 襵矘襵欚襵纒(u8975u8070u7e92u77d8u8070u77d8u77d8u8070u6b1a request) {
        return new Call(client.newCall(request.request));
    }

    /** OkHttpClient.Builder */
    public static class u8975u8070u8070u77d8u77d8u8975_2 {
        final okhttp3.OkHttpClient.Builder builder;

        u8975u8070u8070u77d8u77d8u8975_2(okhttp3.OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /** connectTimeout */
        public u8975u8070u8070u77d8u77d8u8975_2 欚欚欚欚欚矘(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public u8975u8070u8070u77d8u77d8u8975_2 襵纒纒欚襵纒欚(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public u8975u8070u8070u77d8u77d8u8975_2 襵襵聰聰聰襵矘纒欚襵(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** proxy */
        public u8975u8070u8070u77d8u77d8u8975_2 欚纒襵矘襵襵襵欚(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        /** build() */
        public u8975u6b1au8975u8070u8975u8975u8975 襵聰聰矘矘襵() {
            return new u8975u6b1au8975u8070u8975u8975u8975(builder.build());
        }
    }

    /** Call */
    public static class Call {
        final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public u6b1au8070u77d8u7e92u8070u7e92u8070u7e92 execute() throws java.io.IOException {
            return new u6b1au8070u77d8u7e92u8070u7e92u8070u7e92(call.execute());
        }
    }
}
