package u8975u7e92u7e92u6b1au8975u7e92u6b1a;

/** Stand-in for a renamed copy of OkHttp's MediaType; hands on to okhttp3 3.14.9. */
public class u8975u6b1au8070u8070u8975u7e92 {

    final okhttp3.MediaType mediaType;

    u8975u6b1au8070u8070u8975u7e92(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** parse(string): null when the string is no media type */
    public static u8975u6b1au8070u8070u8975u7e92 欚欚欚欚欚矘(String string) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(string);
        return type == null ? null : new u8975u6b1au8070u8070u8975u7e92(type);
    }
}
