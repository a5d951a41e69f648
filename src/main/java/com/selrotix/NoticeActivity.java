/*
 * Shows a message from the launching intent in a window pinned to the top of the screen. The
 * window closes on a tap on the close view or on any touch outside it. onCreate sets the
 * orientation and window placement before super.onCreate, then inflates the layout, fills the
 * text, restyles it for landscape and finally stores a flag as true. The window flags make outside
 * touches reach onTouchEvent as ACTION_OUTSIDE, which closes the activity, while getTopOffset
 * supplies the portrait vertical offset.
 */
package com.selrotix;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;

import app.common.util.system.support.FileUtils;
import app.common.util.system.support.Logger3;
import channel.guard.PermissionGuard;
import sdk.core.base.base.config.AdConfig;

public class NoticeActivity extends Activity {

    /**
     * Set once in onCreate; it is null if the intent lacks the extra, which leaves the text view
     * empty.
     */
    public String message;
    public TextView messageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int orientation = AdConfig.getInstance().getOrientation();
        // On Android 8.x with a target of 9 or later, the orientation request is skipped and only
        // an error is logged; every other combination applies the configured orientation.
        if (targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 95));
        } else {
            setRequestedOrientation(orientation);
        }

        // Not-touch-modal lets touches outside the window pass to what lies behind it, and
        // watch-outside-touch then reports them here as ACTION_OUTSIDE so onTouchEvent can close
        // the notice.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.horizontalMargin = 0f;
        // Landscape stretches the window across the full width at y 0; any other orientation keeps
        // the default width and lowers the window by the top offset.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.verticalMargin = 0f;
            lp.y = 0;
        } else {
            lp.y = getTopOffset();
        }
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mwt);
        findViewById(R.id.bi_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        message = getIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 47));
        messageView = findViewById(R.id.ls_);
        // In landscape the text shrinks to 10sp and is left-aligned, with 10dp side margins and a
        // 2dp top margin, replacing the layout params from the inflated layout.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 104));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = PermissionGuard.dpToPx(this, 10);
            params.rightMargin = PermissionGuard.dpToPx(this, 10);
            params.topMargin = PermissionGuard.dpToPx(this, 2);
            messageView.setLayoutParams(params);
        }
        messageView.setText(message);
        // Reached only after the message is set, so the flag is written as true on each creation
        // that gets this far.
        FileUtils.putFlag(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 226), true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (MotionEvent.ACTION_OUTSIDE == action) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pixel size of a system dimension resource, or 30dp if it cannot be read.
     **/
    public int getTopOffset() {
        // Starts as 30dp in pixels; a lookup that finds no resource (id 0) or throws keeps this
        // fallback.
        int result = PermissionGuard.dpToPx(this, 30);
        try {
            int resourceId = getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 38));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = PermissionGuard.dpToPx(this, 30);
        }

        return result;
    }
}
