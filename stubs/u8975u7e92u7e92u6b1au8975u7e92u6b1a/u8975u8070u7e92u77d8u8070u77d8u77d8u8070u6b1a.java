package u8975u7e92u7e92u6b1au8975u7e92u6b1a;

/** Stand-in for a renamed copy of OkHttp's Request; hands on to okhttp3 3.14.9. */
public class u8975u8070u7e92u77d8u8070u77d8u77d8u8070u6b1a {

    final okhttp3.Request request;

    u8975u8070u7e92u77d8u8070u77d8u77d8u8070u6b1a(okhttp3.Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class u8975u8070u8070u77d8u77d8u8975_2 {
        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        /** url(url) */
        public u8975u8070u8070u77d8u77d8u8975_2 襵纒聰欚欚纒欚襵纒矘(String url) {
            builder.url(url);
            return this;
        }

        /** post(body) */
        public u8975u8070u8070u77d8u77d8u8975_2 欚矘聰矘襵纒(u6b1au8975u7e92u6b1au8975u6b1au77d8u8070u7e92u77d8 body) {
            builder.post(body.body);
            return this;
        }

        /** build() */
        public u8975u8070u7e92u77d8u8070u77d8u77d8u8070u6b1a 欚欚襵矘欚襵() {
            return new u8975u8070u7e92u77d8u8070u77d8u77d8u8070u6b1a(builder.build());
        }
    }
}
