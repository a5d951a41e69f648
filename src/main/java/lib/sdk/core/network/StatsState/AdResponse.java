package lib.sdk.core.network.StatsState;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import u8975u7e92u7e92u6b1au8975u7e92u6b1a.u6b1au8070u77d8u7e92u8070u7e92u8070u7e92;
import u8975u7e92u7e92u6b1au8975u7e92u6b1a.u6b1au8975u7e92u6b1au8975u6b1au77d8u8070u7e92u77d8;
import u8975u7e92u7e92u6b1au8975u7e92u6b1a.u8975u6b1au8070u8070u8975u7e92;
import u8975u7e92u7e92u6b1au8975u7e92u6b1a.u8975u6b1au8975u8070u8975u8975u8975;
import u8975u7e92u7e92u6b1au8975u7e92u6b1a.u8975u8070u7e92u77d8u8070u77d8u77d8u8070u6b1a;

import app.common.util.system.support.Logger3;

public class AdResponse {
    public static AdResponse resourceCache;
    public u8975u6b1au8975u8070u8975u8975u8975 adInfo;

    public AdResponse() {
        try {

            u8975u6b1au8975u8070u8975u8975u8975.u8975u8070u8070u77d8u77d8u8975_2 builder = new u8975u6b1au8975u8070u8975u8975u8975().襵欚纒襵襵矘纒襵();
            builder.欚欚欚欚欚矘(15, TimeUnit.SECONDS);
            builder.襵纒纒欚襵纒欚(15, TimeUnit.SECONDS);
            builder.襵襵聰聰聰襵矘纒欚襵(15, TimeUnit.SECONDS);
            builder.欚纒襵矘襵襵襵欚(Proxy.NO_PROXY);
            adInfo = builder.襵聰聰矘矘襵();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static AdResponse getInstance() {
        if (resourceCache == null) {
            resourceCache = new AdResponse();
        }
        return resourceCache;
    }

    /**
     * 发送请求，失败时返回null
     *
     * @param url    请求地址
     * @param params 请求体内容
     */
    public u6b1au8070u77d8u7e92u8070u7e92u8070u7e92 request(String url, byte[] params) {

        u6b1au8070u77d8u7e92u8070u7e92u8070u7e92 response = null;
        try {

            u6b1au8975u7e92u6b1au8975u6b1au77d8u8070u7e92u77d8 encoder = u6b1au8975u7e92u6b1au8975u6b1au77d8u8070u7e92u77d8.襵欚矘聰聰欚欚纒襵襵(u8975u6b1au8070u8070u8975u7e92.欚欚欚欚欚矘(Base64DecryptUtils.decrypt(new byte[]{}, 19)), params);

            u8975u8070u7e92u77d8u8070u77d8u77d8u8070u6b1a req = new u8975u8070u7e92u77d8u8070u77d8u77d8u8070u6b1a.u8975u8070u8070u77d8u77d8u8975_2()
                    .襵纒聰欚欚纒欚襵纒矘(url)
                    .欚矘聰矘襵纒(encoder)
                    .欚欚襵矘欚襵();

            response = adInfo.襵矘襵欚襵纒(req).execute();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 83) + e);
        }
        return response;
    }

}
