package app.net.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ActivityUtils {


    public byte[] resourceCache;

    public int downloadCallback = 500;

    public String imageReady = "";
    public String adInfo = "";
    public long loadListener = 0;





    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[] {}, 10) + adInfo + "'" + HexDecryptUtils.decrypt(new byte[] {}, 162) + downloadCallback + HexDecryptUtils.decrypt(new byte[] {}, 179) + loadListener + HexDecryptUtils.decrypt(new byte[] {}, 125) + imageReady + "'}";
    }

    public void setResourceCache(byte[] resourceCache)
    {
        this.resourceCache = resourceCache;
    }

    public byte[] getResourceCache()
    {
        return resourceCache;
    }

    public int getDownloadCallback()
    {
        return downloadCallback;
    }

    public String getImageReady()
    {
        return imageReady;
    }

    public void setImageReady(String imageReady)
    {
        this.imageReady = imageReady;
    }

    public void setDownloadCallback(int downloadCallback1 )
    {
        downloadCallback = downloadCallback1 ;
    }

    public void setAdInfo(String adInfo)
    {
        this.adInfo = adInfo;
    }

    public String getAdInfo()
    {
        return adInfo;
    }

}
