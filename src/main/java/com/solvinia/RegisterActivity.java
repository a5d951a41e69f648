/*
 * Collects four inputs for a registration screen, checks them locally, and sends the account,
 * password and ID-card value to ActivityStack.getSplashAd().register. Watchers on three fields
 * debounce through the shared Handler adInfo: each edit cancels that field's pending runnable and,
 * unless an early-return test holds, reposts it 3000 ms later. The ID-card watcher also stores
 * IdCardUtils.validateIdCard's result in resourceCache, which submitRegistration reads as its last
 * gate. The register result is posted back through adInfo, so dialog and toast work runs on the
 * thread that built the handler.
 */
package com.solvinia;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;

import app.dialog.ActivityStack;
import app.dialog.BaseActivity;
import app.dialog.IdCardUtils;

public class RegisterActivity extends BaseActivity {

    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 35);
    // 账号
    public EditText et_ac;
    // 密码
    public EditText et_pw;
    /**
     * Read as the confirmation value: submitRegistration requires it to equal et_pw's trimmed
     * text.
     */
    public EditText et_phone;
    /**
     * Holds the ID-card number: its text goes through IdCardUtils.validateIdCard and is sent to
     * register as sms.
     */
    public EditText et_sms;
    // 返回按钮
    public ImageView btn_back;
    // 提交按钮
    public ImageView btn_submit_login;

    /**
     * These static accessors let the anonymous listeners reach the outer instance's members.
     */
    public static String getLogTag(RegisterActivity activity) {
        return activity.TAG;
    }

    public static EditText getPasswordInput(RegisterActivity activity) {
        return activity.et_pw;
    }

    public static void startRegistration(RegisterActivity activity) {
        activity.submitRegistration();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rd5);

        btn_back = findViewById(R.id.ogr);
        et_ac = findViewById(R.id.aox);
        et_pw = findViewById(R.id.kiv);
        et_phone = findViewById(R.id.svc);
        et_sms = findViewById(R.id.mks);
        btn_submit_login = findViewById(R.id.tv_realname_login);
        // Built on the thread running onCreate and before init, so the watchers never find it null
        // and posted runnables run on this thread.
        adInfo = new Handler();
        init();
    }

    @Override
    public void onDestroy() {
        // a request still pending answers later: its dialog goes with the screen
        if (downloadCallback != null) {
            downloadCallback.dismiss();
        }
        super.onDestroy();
    }

    public final void init() {
        et_ac.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(getLogTag(RegisterActivity.this), Base64DecryptUtils.decrypt(new byte[]{}, 23) + s.toString().trim());
                // Removing before reposting keeps only one pending check: edits at 0 s and 1 s
                // leave a single run at 4 s.
                adInfo.removeCallbacks(phoneCheckRunnable);
                // An early return leaves the check cancelled rather than rescheduled.
                if (s.toString().trim().contains(Base64DecryptUtils.decrypt(new byte[]{}, 196))) return;
                int delay = 3000;
                adInfo.postDelayed(phoneCheckRunnable, delay);
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adInfo.removeCallbacks(submitRunnable);
                // Compares the untrimmed texts; when confirmation equals the password,
                // submitRunnable stays cancelled.
                if (getPasswordInput(RegisterActivity.this).getText().toString().equals(s.toString())) return;
                int delay = 3000;
                adInfo.postDelayed(submitRunnable, delay);
            }
        });
        et_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adInfo.removeCallbacks(idCardCheckRunnable);
                // Recomputed on every edit, so resourceCache always reflects the latest ID-card
                // text that submitRegistration will test.
                resourceCache = IdCardUtils.validateIdCard(s.toString().trim());
                if (resourceCache.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) return;
                int delay = 3000;
                adInfo.postDelayed(idCardCheckRunnable, delay);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fade starts but finish is called at once, without waiting for the 300 ms
                // animation.
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
                RegisterActivity.this.finish();
            }
        });
        btn_submit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
                submitRegistration();
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first failure with one toast: account, password,
     * confirmation and ID card must be non-empty after trimming, then the account format, the
     * password match and the stored ID-card result are tested.
     */
    public final void submitRegistration() {
        final String sms;
        final String phone = et_ac.getText().toString().trim();
        if (phone.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 145));
            return;
        }
        final String pwd = et_pw.getText().toString().trim();
        if (pwd.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 219));
            return;
        }
        final String confirm = et_phone.getText().toString().trim();
        if (confirm.length() == 0) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 95));
            return;
        }
        sms = et_sms.getText().toString().trim();
        if (sms.length() == 0) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            return;
        }
        if (!phone.contains(Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 117));
            return;
        }
        // Both sides are trimmed, so a trailing space in either field does not cause a mismatch.
        if (!pwd.equals(confirm)) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            return;
        }

        if (!resourceCache.equals(Base64DecryptUtils.decrypt(new byte[]{}, 101))) {
            // The validation result itself is shown, so the user sees the validator's own message.
            showToast(resourceCache);
            return;
        }
        // Kept in downloadCallback so onDestroy can dismiss it if the screen closes before the
        // result arrives.
        downloadCallback = ProgressDialog.show(this, "", HexDecryptUtils.decrypt(new byte[]{}, 85));
        ActivityStack.getSplashAd().register(phone, pwd, sms, new ActivityStack.ResultCallback() {
            @Override
            public void onResult(final int code, final String message, int uid) {
                // The callback may arrive on another thread; posting to adInfo moves the dialog
                // and toast work onto the handler's thread.
                adInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadCallback.dismiss();
                        if (code == 0) {
                            showToast(HexDecryptUtils.decrypt(new byte[]{}, 154));
                            // 注册成功
                            int delay = 1000;
                            // The one-second delay leaves the success toast visible before the
                            // account is handed to BaseActivity.callback and the screen closes.
                            adInfo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.callback.onResult(phone);
                                    RegisterActivity.this.finish();
                                }
                            }, delay);
                        } else {
                            // Failure keeps the screen open, so the user can edit and resubmit;
                            // the server message is appended to the prefix.
                            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 189) + message);
                        }
                    }
                });
            }
        });
    }
}
