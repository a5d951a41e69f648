/*
 * Gives activities a main-thread Handler, created in onCreate, and a showToast helper that posts a
 * short, centered Toast through it. Three prebuilt Runnables call showToast, so callers can post
 * or schedule them directly. One of them shows whatever resourceCache holds. A static callback
 * field holds one AssetDownloadCallback shared by every instance.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BaseActivity extends Activity {
    public Handler adInfo;
    // 定义个成员变量用于保存要传递的字符串
    public String resourceCache = "";
    public Runnable phoneCheckRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 206));
        }
    };
    public Runnable submitRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 17));
        }
    };
    public Runnable idCardCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads resourceCache when the runnable executes, not when it is created, so the field
            // must be set before it runs.
            showToast(resourceCache);
        }
    };
    public ProgressDialog downloadCallback;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The Handler binds to the looper of the thread running onCreate; calling showToast before
        // this point throws NullPointerException because adInfo is still null.
        adInfo = new Handler();
    }

    public void showToast(final String message) {
        // 在主线程更新UI
        adInfo.post(new Runnable() {
            @Override
            public void run() {
                // 在主线程显示Toast
                Toast toast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }

    public interface AssetDownloadCallback {
        void onResult(String zipFilePath);
    }

    //定义全局变量接口对象
    public static BaseActivity.AssetDownloadCallback callback;
}
