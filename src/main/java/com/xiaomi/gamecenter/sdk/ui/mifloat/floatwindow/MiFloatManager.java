/*
 * A single instance, from getInstance, drives the float ball. initFloat must run first to build
 * the ball, the sensor manager and the layout callback; after that the activity's onResume and
 * onPause and the login callbacks decide when FloatRestartTask, FloatWindowShowTask2 and
 * FloatWindowHideTask are posted. Most steps go through mHandler on the main looper, and handle
 * turns its message codes into view changes. Helper tasks and FloatStateCallbacks reach private
 * state through the static accessors. loggedIn, mOwnerActivityActive and floatViewShowing are
 * volatile, so writes from other threads are seen by posted tasks.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.DialogInterface;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * The float ball over the game's activity: it shows once the player has logged in and the activity is in
 * front, hides on pause, hides half behind the edge after a while, opens its menu on a tap, keeps its place,
 * shows again on a shake once the player hid it, and is removed on exit. Its steps run on {@link #mHandler}.
 */
public final class MiFloatManager {

    public static final String TAG = "MiFloatManager";
    /**
     * Message codes read by handle; MSG_AUTO_HIDE leads to MSG_DIM one second later, and
     * MSG_SHOW_FROM_EDGE queues MSG_AUTO_HIDE again after three seconds.
     */
    static final int MSG_ATTACH = 1000;
    static final int MSG_DIM = 1001;
    static final int MSG_CLOSE_MENU = 1002;
    static final int MSG_AUTO_HIDE = 1003;
    static final int MSG_HIDE_LEFT = 1009;
    static final int MSG_HIDE_RIGHT = 1010;
    static final int MSG_SHOW_FROM_EDGE = 1011;
    static final int MSG_RESTORE = 1012;
    /** A shake is an acceleration past twice gravity. */
    static final float SHAKE_ACCELERATION = 2 * SensorManager.GRAVITY_EARTH;

    /**
     * Static and built with the application context, so it outlives any one activity; onExit sets
     * it to null, and initFloat then builds a new one.
     */
    public static MiFloatView mFloatView;

    private static final MiFloatManager INSTANCE = new MiFloatManager();

    public Context mContext;
    public View mDialogBase;
    public View mFloatLayerView;
    public View mLayoutView;
    public boolean mHasDisableTouch;
    public volatile boolean mOwnerActivityActive;
    /**
     * Bound to the main looper, so posted tasks and messages change views on the UI thread
     * whichever thread posts them.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return handle(msg.what);
        }
    });
    /**
     * Screen width and height in pixels, refreshed by updateScreenInfo.
     */
    public final LayoutRect mLayoutRect = new LayoutRect();
    public SensorManager mSensorManager;
    public final SensorEventListener mShakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The magnitude of the acceleration vector is compared, so the phone's direction does
            // not matter. At rest it is about 9.81, below the threshold of about 19.61; x=15,
            // y=10, z=9.8 gives sqrt(421), about 20.5, which counts as a shake.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (Math.sqrt(x * x + y * y + z * z) <= SHAKE_ACCELERATION) {
                return;
            }
            // An attached ball is brought out from the edge; otherwise showFloat runs, which still
            // needs a logged-in player and an active activity.
            if (isFloatViewAttached()) {
                stateCallbacks.showFromEdge();
            } else {
                showFloat();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final FloatStateCallbacks stateCallbacks = new FloatStateCallbacks(this);
    /**
     * Holds the activity weakly, so the singleton does not keep a finished activity reachable;
     * get() returns null before the first onResume and after onExit.
     */
    private WeakReference<Activity> owner = new WeakReference<>(null);
    private ViewGroup container;
    private FloatLayoutCallback layoutCallback;
    private volatile boolean loggedIn;
    private volatile boolean floatViewShowing;
    /**
     * Set on the first show and never cleared, not even by onExit.
     */
    private boolean hasEverShown;

    private final View.OnLayoutChangeListener layoutWatcher = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Height change in pixels: an old height of 1080 and a new one of 900 give -180, which
            // is reported. The width change is reported on every layout, even when it is 0.
            // layoutCallback is non-null here because the watcher is only added once it is set.
            int changed = (bottom - top) - (oldBottom - oldTop);
            if (changed != 0) {
                layoutCallback.onWindowSizeChanged(changed);
            }
            layoutCallback.onLayoutChanged((right - left) - (oldRight - oldLeft));
        }
    };

    private MiFloatManager() {
    }

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors let helper classes in this package read and set private state without
     * public setters.
     */
    public static ViewGroup getContainer(MiFloatManager manager) {
        return manager.container;
    }

    public static Handler getHandler(MiFloatManager manager) {
        return manager.mHandler;
    }

    public static void setFloatViewShowing(MiFloatManager manager, boolean showing) {
        manager.floatViewShowing = showing;
    }

    /** Once shown, the ball hides at the edge unless the player touches it. */
    public static void onFloatViewShown(MiFloatManager manager) {
        manager.hasEverShown = true;
        // Three seconds after a show, handle moves the ball half behind an edge, then dims it one
        // second later. Touches that end in cancelAutoHide, or onPause, remove the pending
        // message.
        manager.mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, 3000);
    }

    public static void updateScreenInfo(MiFloatManager manager, Context context) {
        // Metrics are refreshed first so the width and height read below match the current screen.
        ScreenUtils.updateScreenMetrics(context);
        manager.mLayoutRect.width = ScreenUtils.getScreenWidth(context);
        manager.mLayoutRect.height = ScreenUtils.getScreenHeight(context);
    }

    /** Creates the ball and its sensor and layout watchers, once. */
    public void initFloat(Context context) {
        // A repeat call returns here. After onExit has dropped the ball, this check fails and the
        // ball and sensor manager are built again.
        if (mContext != null && mFloatView != null) {
            return;
        }
        // The application context is used, so the ball and the callbacks below are not tied to one
        // activity.
        mContext = context.getApplicationContext();
        mFloatView = new MiFloatView(mContext, stateCallbacks);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // layoutCallback survives onExit, so the component callbacks are registered only on the
        // first init and not once per login.
        if (layoutCallback == null) {
            layoutCallback = new FloatLayoutListener(this, mContext);
            mContext.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    layoutCallback.onConfigurationChanged(newConfig);
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        updateScreenInfo(this, mContext);
    }

    public void onResume(Activity activity) {
        owner = new WeakReference<>(activity);
        mOwnerActivityActive = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The watcher moves only when the content view changes, so one container is never watched
        // twice. It is added only when initFloat has set layoutCallback, since the watcher calls
        // it without a null check.
        if (container != content) {
            if (container != null) {
                container.removeOnLayoutChangeListener(layoutWatcher);
            }
            container = content;
            mLayoutView = content;
            if (content != null && layoutCallback != null) {
                content.addOnLayoutChangeListener(layoutWatcher);
            }
        }
        // Before login nothing is posted; onLoginSuccess posts the restart later if the activity
        // is still active.
        if (loggedIn) {
            mHandler.post(new FloatRestartTask(this));
        }
    }

    public void onPause() {
        // The flag drops first, so showFloat and posted tasks see the activity as inactive. The
        // pending auto-hide is removed so it does not fire while the game is paused.
        mOwnerActivityActive = false;
        mHandler.removeMessages(MSG_AUTO_HIDE);
        if (mFloatView != null) {
            // The menu is taken away at once, but the ball's hide is posted and runs on a later
            // pass of the main looper.
            hideFloatLayer();
            closeFloatWindow();
        }
    }

    public void onLoginSuccess() {
        loggedIn = true;
        // A login that comes before onResume or before initFloat only sets the flag; onResume
        // posts the restart instead.
        if (mOwnerActivityActive && mContext != null) {
            mHandler.post(new FloatRestartTask(this));
        }
    }

    public void onLoginFailed() {
        // The ball is hidden but kept, so a later login can show it again without initFloat.
        loggedIn = false;
        if (mFloatView != null) {
            closeFloatWindow();
        }
    }

    /** Takes the ball, its menu and its watchers away; the next login starts afresh. */
    public void onExit() {
        // A null token removes every pending message and posted runnable, so no queued show or
        // hide runs after the exit.
        mHandler.removeCallbacksAndMessages(null);
        if (mFloatView != null) {
            // CleanupTask runs synchronously, before the view is detached and dropped.
            new CleanupTask(this, false).run();
            ViewUtils.removeFromParent(mFloatView);
            mFloatView = null;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mShakeListener);
        }
        // Only the menu's open flag is reset here; FloatMenuManager keeps its last message.
        FloatMenuManager.getInstance().setShowing(false);
        if (container != null) {
            container.removeOnLayoutChangeListener(layoutWatcher);
        }
        container = null;
        mLayoutView = null;
        owner = new WeakReference<>(null);
        mOwnerActivityActive = false;
        // A new onLoginSuccess is needed before the ball shows again; hasEverShown, mContext and
        // layoutCallback are kept.
        loggedIn = false;
        floatViewShowing = false;
    }

    /** The ball shows over the game's activity for a logged-in player; otherwise the player is told why not. */
    public void showFloat() {
        // Each of the four must hold, or the call returns without a hint to the player.
        if (!loggedIn || !mOwnerActivityActive || container == null || mFloatView == null) {
            return;
        }
        // owner.get() may be null once the activity is gone; it is passed to FloatWindowUtils as
        // it is.
        if (FloatWindowUtils.canShowFloat(owner.get())) {
            showFloatWindow();
        } else {
            // NOTHING_CAN_DO turns the ball gray, and MiFloatView then sends every touch to
            // onFloatDisabled instead of dragging or tapping.
            mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
            showDisabledHint();
        }
    }

    public void showFloatWindow() {
        // The saved position is read when the task is posted, not when it runs.
        mHandler.post(new FloatWindowShowTask2(this, FloatWindowUtils.getPosition(mContext)));
    }

    public void closeFloatWindow() {
        mHandler.post(new FloatWindowHideTask(this));
    }

    public void hideFloatPoint() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void showMsgPoint() {
        if (mFloatView != null) {
            mFloatView.setMsgPoint(true);
        }
    }

    public void hideMsgPoint() {
        if (mFloatView != null) {
            mFloatView.setMsgPoint(false);
        }
    }

    public void cancelAutoHide() {
        mHandler.removeMessages(MSG_AUTO_HIDE);
    }

    /** The menu beside the ball; its button hides the ball and offers shake-to-show. */
    public void showFloatLayer() {
        Activity activity = owner.get();
        // Without a live activity and a content container there is nowhere to add the menu, so
        // nothing happens.
        if (activity == null || container == null) {
            return;
        }
        LinearLayout layer = new LinearLayout(activity);
        Button hide = new Button(activity);
        hide.setText(ResourceUtils.getString(activity, "mi_float_hide"));
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu goes away before the shake dialog opens, so the two never show
                // together.
                hideFloatLayer();
                showShakeDialog();
            }
        });
        layer.addView(hide);
        mFloatLayerView = layer;
        // The menu is added to the game's content view, and updateMenuLayout then places it beside
        // the ball.
        container.addView(layer);
        FloatMenuManager.getInstance().setShowing(true);
        updateMenuLayout();
    }

    public void hideFloatLayer() {
        new CleanupTask(this, true).run();
        mFloatLayerView = null;
        FloatMenuManager.getInstance().setShowing(false);
    }

    /**
     * Asks whether the hidden ball comes back on a shake: Enable watches the accelerometer, OK only hides;
     * Back keeps the ball.
     */
    void showShakeDialog() {
        Activity activity = owner.get();
        if (activity == null) {
            return;
        }
        // Touch is marked disabled and the ball grayed before the dialog shows; refreshFloatView
        // uses mHasDisableTouch to set the ball's enabled state.
        mHasDisableTouch = true;
        mFloatView.status = MiFloatView.STATUS.DISABLE;
        Dialog dialog = new Dialog(activity);
        // Cancelling the dialog, for example with Back, cleans up and then queues MSG_RESTORE,
        // which calls restoreFloat and keeps the ball.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                new CleanupTask(MiFloatManager.this, false).run();
                mHandler.sendEmptyMessage(MSG_RESTORE);
            }
        });
        LinearLayout root = new LinearLayout(activity);
        // Shared by both buttons: clean up at once, then post the ball's hide.
        OnDismissCallback hideBall = new OnDismissCallback() {
            @Override
            public void dismiss() {
                new CleanupTask(MiFloatManager.this, false).run();
                closeFloatWindow();
            }
        };
        Button enable = new Button(activity);
        enable.setText(ResourceUtils.getString(activity, "mi_float_shake"));
        enable.setOnClickListener(new EnableClickListener(this, dialog, hideBall));
        Button confirm = new Button(activity);
        confirm.setText(ResourceUtils.getString(activity, "mi_float_confirm"));
        confirm.setOnClickListener(new ConfirmClickListener(this, dialog, hideBall));
        root.addView(enable);
        root.addView(confirm);
        // The dialog's root is kept in a field so other classes can reach its buttons.
        mDialogBase = root;
        dialog.setContentView(root);
        dialog.show();
    }

    public boolean isFloatViewAttached() {
        // Attached means having a parent; a ball that was never added, or was dropped by onExit,
        // reads false.
        return mFloatView != null && mFloatView.getParent() != null;
    }

    public boolean isHasEverShown() {
        return hasEverShown;
    }

    public boolean isMenuShowing() {
        return FloatMenuManager.getInstance().isShowing();
    }

    public void refreshFloatView() {
        if (mFloatView != null) {
            // The ball takes touches unless the shake dialog turned touch off; invalidate redraws
            // it in the color its status gives.
            mFloatView.setEnabled(!mHasDisableTouch);
            mFloatView.invalidate();
        }
    }

    public void showDisabledHint() {
        mHandler.post(new ToastTask(this));
    }

    public void showFloatToolBar() {
        // Attaching is queued only when the ball has no parent, so it is never added twice; handle
        // runs FloatWindowAttachTask.
        if (!isFloatViewAttached()) {
            mHandler.sendEmptyMessage(MSG_ATTACH);
        }
    }

    public void updateMenuLayout() {
        if (mFloatLayerView != null && mFloatView != null) {
            // The menu's left edge sits on the ball's right edge at the same top: a ball at x=0
            // and 144 pixels wide puts the menu at x=144.
            mFloatLayerView.setX(mFloatView.getX() + mFloatView.getWidth());
            mFloatLayerView.setY(mFloatView.getY());
        }
    }

    /** The ball shows over an active game activity once the player has logged in. */
    public boolean isShowing() {
        // Both the flag set through setFloatViewShowing and a parent for the ball are needed.
        return floatViewShowing && isFloatViewAttached();
    }

    private boolean handle(int what) {
        // After onExit the ball is null, and any message still delivered is used up without
        // effect.
        if (mFloatView == null) {
            return true;
        }
        switch (what) {
            case MSG_ATTACH:
                new FloatWindowAttachTask(this).run();
                break;
            case MSG_DIM:
                mFloatView.setAlpha(0.5f);
                break;
            case MSG_CLOSE_MENU:
                hideFloatLayer();
                break;
            case MSG_AUTO_HIDE:
                // The ball goes half behind the nearer edge, then fades to half alpha one second
                // later.
                mFloatView.hideToEdge();
                mHandler.sendEmptyMessageDelayed(MSG_DIM, 1000);
                break;
            case MSG_HIDE_LEFT:
                mFloatView.hideAtLeft();
                break;
            case MSG_HIDE_RIGHT:
                mFloatView.hideAtRight();
                break;
            case MSG_SHOW_FROM_EDGE:
                mFloatView.stopAnimation();
                // Only LEFT_HIDE shows from the left; any other status, NORMAL included, snaps the
                // ball to the right edge.
                if (mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
                    mFloatView.showFromLeft();
                } else {
                    mFloatView.showFromRight();
                }
                mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, 3000);
                break;
            case MSG_RESTORE:
                stateCallbacks.restoreFloat();
                break;
            default:
                // Returning false lets the Handler pass unknown codes on to its own handleMessage.
                return false;
        }
        return true;
    }

    /** Told when a dialog of the ball has closed. */
    public interface OnDismissCallback {
        void dismiss();
    }

    /** The area that the ball moves in. */
    public static class LayoutRect {
        public int width;
        public int height;

        @Override
        public String toString() {
            // Prints as width x height, for example 1080x2340.
            return width + "x" + height;
        }
    }
}
