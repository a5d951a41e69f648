/*
 * Reads integer settings from ConfigManager, falling back to an XML file in the app's files
 * directory when no loaded config is available. getIntConfig returns -1 for any missing, empty or
 * unparseable value, and hasIntConfig treats only positive values as set. So checkFlagA and
 * checkFlagB are true only when their setting parses to 1 or more. exitApp shuts the app down by
 * finishing its tasks, killing its other processes and then its own.
 */
package app.ads.util.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.common.util.system.support.Logger3;
import sdk.core.base.config.manager.ConfigManager;

public class SystemUtils {

    public static boolean hasIntConfig(String configName) {
        int value = getIntConfig(configName);
        // Zero counts as unset: "0" and "-1" both give false, "3" gives true.
        return value > 0;
    }

    public static boolean checkFlagA() {
        boolean searchConfigFile = hasIntConfig(HexDecryptUtils.decrypt(new byte[] {}, 139));
        Logger3.adInfo(Base64DecryptUtils.decrypt(new byte[] {}, 205), (Base64DecryptUtils.decrypt(new byte[] {}, 6)
                + searchConfigFile));
        return searchConfigFile;
    }

    public static void sleep(int time) {
        try {
            // An InterruptedException ends the sleep early; it is only printed, and the method
            // returns normally.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static int getIntConfig(String name) {
        // ConfigManager's loaded config takes priority; the XML fallback is read only when load()
        // returns null.
        ConfigStore config = ConfigManager.getInstance().load();
        if (config == null) {
            // The fallback element's text is parsed as JSON by ConfigStore.fromJson; a null or
            // empty result leaves config null, and the method returns -1.
            String text = readXmlValue(Base64DecryptUtils.decrypt(new byte[] {}, 88));
            if (text != null && text.length() > 0) {
                config = ConfigStore.fromJson(text);
            }
        }
        if (config != null) {
            String value = config.getValue(name, "");
            Logger3.adInfo(Base64DecryptUtils.decrypt(new byte[] {}, 137), (HexDecryptUtils.decrypt(new byte[] {}, 154)
                            + name
                            + Base64DecryptUtils.decrypt(new byte[] {}, 109)
                            + value
            ));
            if (TextUtils.isEmpty(value)) {
                return -1;
            } else {
                // A parse failure such as "1.5" or "abc" returns -1, the same as an empty value,
                // so callers cannot tell the two apart.
                try {
                    return Integer.parseInt(value);
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    public static boolean checkFlagB() {
        boolean searchConfigFile = hasIntConfig(HexDecryptUtils.decrypt(new byte[] {}, 101));
        Logger3.adInfo(Base64DecryptUtils.decrypt(new byte[] {}, 185), (HexDecryptUtils.decrypt(new byte[] {}, 232)
                + searchConfigFile));
        return searchConfigFile;
    }

    public static void exitApp(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Base64DecryptUtils
                .decrypt(new byte[] {}, 234));
        // App tasks are finished and removed only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask task : appTasks) {
                    Logger3.d(HexDecryptUtils.decrypt(new byte[] {}, 121), HexDecryptUtils.decrypt(new byte[] {}, 182)
                            + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        // Every listed process other than the current one is killed first, so the current process
        // lives on to finish the activity.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            Logger3.adInfo(HexDecryptUtils.decrypt(new byte[] {}, 158), Base64DecryptUtils.decrypt(new byte[] {}, 78)
                    + process.processName);
            if (process.pid != Process.myPid()) {
                Logger3.adInfo(Base64DecryptUtils.decrypt(new byte[] {}, 26),
                        (HexDecryptUtils.decrypt(new byte[] {}, 130) + process.processName));
                Process.killProcess(process.pid);
            }
        }
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The current process is killed last, with System.exit(0) following as a second way to end
        // it.
        Process.killProcess(Process.myPid());
        System.exit(0);

    }


    /**
     * Parses a fixed file under the app's files directory as XML and returns the text of the first
     * element with the given tag name under the root. It returns null when the file, the parse or
     * the tag is missing, because every exception is swallowed.
     */
    public static String readXmlValue(String name) {
        String filePath = ConfigManager.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[] {}, 147);
        File file = new File(filePath);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        String value = null;
        try {
            FileInputStream is = new FileInputStream(file);
            DocumentBuilder db = dbf.newDocumentBuilder();
            //doc包含整个xml文档
            Document doc = db.parse(is);
            Element element = doc.getDocumentElement();
            NodeList nl = element.getElementsByTagName(name);
            // item(0) returns null for an empty NodeList, so a missing tag leaves value null
            // rather than throwing.
            Node node = nl.item(0);
            if (node != null) {
                value = node.getTextContent();

            }
        } catch (Exception e) {
        }
        return value;
    }
}
