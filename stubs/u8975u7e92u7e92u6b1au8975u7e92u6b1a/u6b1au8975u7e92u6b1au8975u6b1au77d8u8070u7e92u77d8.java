package u8975u7e92u7e92u6b1au8975u7e92u6b1a;

/** Stand-in for a renamed copy of OkHttp's RequestBody; hands on to okhttp3 3.14.9. */
public class u6b1au8975u7e92u6b1au8975u6b1au77d8u8070u7e92u77d8 {

    final okhttp3.RequestBody body;

    u6b1au8975u7e92u6b1au8975u6b1au77d8u8070u7e92u77d8(okhttp3.RequestBody body) {
        this.body = body;
    }

    /** create(contentType, content) */
    public static u6b1au8975u7e92u6b1au8975u6b1au77d8u8070u7e92u77d8 襵欚矘聰聰欚欚纒襵襵(u8975u6b1au8070u8070u8975u7e92 contentType,
            byte[] content) {
        return new u6b1au8975u7e92u6b1au8975u6b1au77d8u8070u7e92u77d8(
                okhttp3.RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }
}
