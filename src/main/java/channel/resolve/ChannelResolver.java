/*
 * Works out the app's distribution channel by trying three sources in order and caching the
 * answer. resolveChannel asks HumeSDK first, then TurboHelper, then reads the installed APK
 * through ChannelFileReader, and stops at the first non-empty result. That result is kept in
 * adInfo. Each reader also stores the raw accepted value in resourceCache before dropping a
 * "name_number" suffix. As a result, resolveChannel returns the short prefix and getChannel
 * returns the untrimmed string, both from the shared instance handed out by obtain.
 */
package channel.resolve;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

import channel.apk.reader.signing.ChannelFileReader;
import app.util.base.model.singleton.PlaceholderStub;
import app.common.util.system.support.Logger3;

public class ChannelResolver extends PlaceholderStub {

    /**
     * Null means not yet resolved; after one resolveChannel call it is always non-null, even if
     * empty.
     */
    public String adInfo = null;
    /**
     * Raw channel before suffix trimming; written by whichever reader accepts a value.
     */
    public String resourceCache = null;

    public static ChannelResolver obtain() {
        return (ChannelResolver) getInstance(ChannelResolver.class);
    }

    //get the path of the installed apk
    public static String getApkPath(Context context) {
        String apkPath = null;

        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (null == appInfo) {
                // A null context throws inside this try and is caught, so the method also returns
                // null in that case.
                return null;
            }

            // sourceDir is the path of the installed base APK.
            apkPath = appInfo.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return apkPath;
    }

    public final String readHumeChannel(Context context) {
        String channel = "";

        if (context != null) {
            try {
                channel = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    // An empty answer leaves resourceCache untouched, so resolveChannel moves on
                    // to the next source.
                    return "";
                }

                if (channel.length() > 0) {
                    if (channel.length() > 30) {
                        // Values over 30 characters are replaced by a non-empty marker, which
                        // stops resolveChannel from trying the other sources and leaves
                        // resourceCache unset by this reader.
                        return "error_csj";
                    } else {
                        resourceCache = channel;

                        // 同一渠道，区分厂商渠道，，名称采用前缀匹配
                        if (channel.contains("_")) {
                            String[] splitKeys = channel.split("_");
                            // Only exactly two parts qualify: "vivo_12" becomes "vivo", while
                            // "a_1_2" has three parts and stays whole. "_5" splits into "" and
                            // "5", returns "" and so falls through to the next source.
                            if (splitKeys.length == 2) {
                                try {
                                    // 拿第2个做版本校验
                                    Integer.parseInt(splitKeys[1]);

                                    // Reached only if the suffix parsed as an int; "a_b" throws,
                                    // the exception is swallowed and "a_b" is returned unchanged.
                                    channel = channel.split("_")[0];
                                } catch(Exception e) {
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return channel;
    }

    public final String readTurboChannel(Context context) {
        String channel = "";

        if (context != null) {
            try {
                channel = TurboHelper.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }

                if (channel.length() > 0) {
                    if (channel.length() > 30) {
                        // Same length limit and marker handling as readHumeChannel, with a
                        // different marker.
                        return "error_kuaishou";
                    } else {
                        resourceCache = channel;

                        // 同一渠道，区分厂商渠道，，名称采用前缀匹配
                        if (channel.contains("_")) {
                            String[] splitKeys = channel.split("_");
                            if (splitKeys.length == 2) {
                                try {
                                    // 拿第2个做版本校验
                                    Integer.parseInt(splitKeys[1]);

                                    channel = channel.split("_")[0];
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return channel;
    }

    //get the channel value
    public String resolveChannel(Context context)
    {
        if (adInfo == null) {
            // 读取穿山甲渠道
            adInfo = readHumeChannel(context);
            Logger3.d("", "csj_channel: " + adInfo);

            if (TextUtils.isEmpty(adInfo)) {
                adInfo = readTurboChannel(context);
            }
            Logger3.d("", "kuaishou_channel: " + adInfo);

            // 无穿山甲渠道，读取其它渠道
            if (TextUtils.isEmpty(adInfo)) {
                adInfo = readApkChannel(context);
            }

            Logger3.d("", "gdt_channel: " + adInfo);
            if (!TextUtils.isEmpty(adInfo)) {
                // A literal "null" string from any source counts as no channel.
                if ("null".equals(adInfo)) {
                    adInfo = "";
                }
            }
            // Ensures adInfo is never left null, so resolution runs only once even when every
            // source is empty.
            if (TextUtils.isEmpty(adInfo)) {
                adInfo = "";
            }
        }

        Logger3.d("", "channel: " + adInfo);

        return adInfo;
    }

    public String getChannel(Context context) {
        if (resourceCache == null) {
            // If adInfo was already resolved, this call returns at once without setting
            // resourceCache, and the empty-string default below applies.
            resolveChannel(context);
            if (TextUtils.isEmpty(resourceCache)) {
                resourceCache = "";
            }
        }

        return resourceCache;
    }

    public final String readApkChannel(Context context)
    {
        Object objFile;

        String apkPath = getApkPath(context);

        String channel = "";
        // A missing APK path yields "" rather than null.
        if (null != apkPath) {
            objFile = new File(apkPath);
            channel = readChannelFile((File)objFile);
        }

        return channel;
    }

    public final String readChannelFile(File file)
    {
        Object objFile;
        String channel = "";
        try {
            //read the channel name from the file
            objFile = ChannelFileReader.readFile(file);
        } catch (Throwable e) {
            e.printStackTrace();
            return channel;
        }
        try {
            //check
            if (objFile == null) {
                //try again
                objFile = ChannelFileReader.readFileFallback(file);
            }

            if (TextUtils.isEmpty((String)objFile)) {
                return "";
            }

            // File values of 10 or more characters are rejected as "", a tighter limit than the 30
            // used for the SDK readers.
            if (((String)objFile).length() >= 10) {
                return channel;
            } else {
                resourceCache = (String)objFile;

                // 同一渠道，区分厂商渠道，，名称采用前缀匹配
                String fileString = (String) objFile;
                if (fileString.contains("_")) {
                    String[] splitKeys = fileString.split("_");
                    if (splitKeys.length == 2) {
                        try {
                            // 拿第2个做版本校验
                            Integer.parseInt(splitKeys[1]);

                            objFile = fileString.split("_")[0];
                            // Returns the prefix directly, e.g. "oppo_3" yields "oppo" while
                            // resourceCache keeps "oppo_3".
                            return (String)objFile;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached for values without a valid two-part numeric suffix, which are returned as
            // read.
            channel = (String)objFile;
        } catch (Throwable e) {
            channel = (String)objFile;
            e.printStackTrace();
        }

        return channel;
    }
}
