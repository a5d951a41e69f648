package u8975u7e92u7e92u6b1au8975u7e92u6b1a;

/** Stand-in for a renamed copy of OkHttp's Response; holds the okhttp3 3.14.9 response. */
public class u6b1au8070u77d8u7e92u8070u7e92u8070u7e92 {

    public final okhttp3.Response response;

    u6b1au8070u77d8u7e92u8070u7e92u8070u7e92(okhttp3.Response response) {
        this.response = response;
    }
}
