/*
 * Shows a centered consent card with config-driven labels, an age-rating badge and a linked
 * agreement text, then reports the user's choice through PermissionGuard. onCreate builds the view
 * and routes the three tagged buttons and the badge to one shared onClick. onClick dispatches on
 * the view tag: tag 2 grants and finishes, while tags 1 and 3 either revoke through closeDialog
 * or, for some agreement types from getAgreementFlag, open a confirmation dialog built by
 * createMyDialog. That dialog reuses createSpannableString in its short form and hides rootView
 * while it is open. companyIndex, read once from the launching intent, goes to every terms,
 * privacy or children-policy link opened from either text.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;

import app.common.util.system.support.ActivityTracker;
import app.common.util.system.support.Logger3;
import sdk.core.base.base.util.AssetDownloadCallback;
import sdk.core.base.base.config.AdConfig;
import sdk.core.base.base.sdk.AgreementManager;
import channel.guard.PermissionGuard;
import sdk.sdk.widget.CenterDialog;

/**
 * One listener serves all four clickable views: buttons are told apart by the Integer tags set in
 * onCreate, and the untagged badge by its id.
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener {

    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 60);

    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    private View rootView = null;

    /**
     * Age rating saved in onCreate; onClick passes it again to getPolicyUrl when the badge is
     * tapped, so the badge and its link come from the same value.
     */
    public int flag = 0;
    /**
     * Intent extra, 0 when absent; passed unchanged to every AgreementManager open call from the
     * link spans.
     */
    public int companyIndex = 0;

    /**
     * Kept as a field because the anonymous listeners inside showCancelDialog must cancel the
     * dialog that the same call is still building; it is assigned before show(), so no click can
     * reach a null field.
     */
    private Dialog cancelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On platform versions 26 and 27 a fixed orientation request from a non-fullscreen,
        // dialog-style activity such as this one can throw, so for apps targeting 28 or higher the
        // request is skipped and only logged.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26
                && Build.VERSION.SDK_INT < 28) {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 10),
                    Base64DecryptUtils.decrypt(new byte[]{}, 110));
        } else {
            setRequestedOrientation(AdConfig.getInstance().getOrientation());
        }
        AdConfig.getInstance().initStatistics(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.q5s);
        rootView = findViewById(R.id.l99);
        // Full width with wrapped height, centered, makes the activity window look like a dialog
        // card instead of a full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView text1 = (TextView) findViewById(R.id.smh);
        TextView text2 = (TextView) findViewById(R.id.dko);
        TextView text3 = (TextView) findViewById(R.id.zt1);
        // All three labels start hidden so that only those whose marker matches a tag become
        // visible; one tag can contain several markers and turn on several labels.
        text1.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);
        text3.setVisibility(View.GONE);
        String[] tags = AdConfig.getInstance().getTags();
        // A null or empty tag array falls back to showing only the text2 label, the same one the
        // first marker enables.
        if (tags != null && tags.length > 0) {
            for (int i2 = 0; i2 < AdConfig.getInstance().getTags().length; i2++) {
                String tempStr = AdConfig.getInstance().getTags()[i2];
                // contains() matches the marker anywhere in the tag string; when several tags
                // match the same marker, the label is simply set to the same text again.
                if (tempStr.contains(Base64DecryptUtils.decrypt(new byte[]{}, 81))) {
                    text2.setVisibility(View.VISIBLE);
                    text2.setText(
                            getResources().getString(R.string.ffw) + getResources().getString(R.string.lt7));
                }
                if (tempStr.contains(Base64DecryptUtils.decrypt(new byte[]{}, 242))) {
                    text1.setVisibility(View.VISIBLE);
                    text1.setText(
                            getResources().getString(R.string.h2v) + getResources().getString(R.string.d7e));
                }
                if (tempStr.contains(HexDecryptUtils.decrypt(new byte[]{}, 53))) {
                    text3.setVisibility(View.VISIBLE);
                    text3.setText(
                            getResources().getString(R.string.p57) + getResources().getString(R.string.cbc));
                }
            }
        } else {
            text2.setVisibility(View.VISIBLE);
            text2.setText(getResources().getString(R.string.ffw) + getResources().getString(R.string.lt7));
        }

        Intent intent = getIntent();
        companyIndex = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 70), 0);
        TextView text4 = (TextView) findViewById(R.id.ha7);

        text4.setMovementMethod(LinkMovementMethod.getInstance());
        // Mode 0 selects the long text and its offsets; LinkMovementMethod is required, or taps on
        // the ClickableSpans would do nothing.
        text4.setText(createSpannableString(0), BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.zk0);
        // The tag values 1 (close), 2 (accept) and 3 (decline) are the keys onClick switches on.
        closeBtn.setTag(1);

        nagativeBtn = (Button) findViewById(R.id.vsf);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.rj_);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(R.id.jkr);
        Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 49),
                HexDecryptUtils.decrypt(new byte[]{}, 152)
                        + AdConfig.getInstance().getAgeRating());
        flag = AdConfig.getInstance().getAgeRating();
        // Ratings 1 to 3 each pick a badge drawable; any other value hides the badge, which keeps
        // its listener but cannot be tapped while gone.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.a45));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ctu));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.m35));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int agreementFlag = getAgreementFlag();
        // The decline button appears only for agreement types 4, 5 and 6; because getAgreementFlag
        // maps -1 to 6, it also appears when no type is configured.
        switch (agreementFlag) {
            case 4:
                nagativeBtn.setVisibility(View.VISIBLE);
                break;
            case 5:
                nagativeBtn.setVisibility(View.VISIBLE);
                break;
            case 6:
                nagativeBtn.setVisibility(View.VISIBLE);
                break;
            default:
                nagativeBtn.setVisibility(View.GONE);
                break;
        }
        ActivityTracker.setImmersiveMode(this);
        AssetDownloadCallback.currentPosition(Base64DecryptUtils.decrypt(new byte[]{}, 0));
    }

    /**
     * Mode 0 is the main card and mode 1 the confirmation dialog; the offsets are fixed and must
     * line up with the chosen string resource. Mode 0 spans terms 7..13, privacy 14..20 and
     * children 21..29; mode 1 spans 2..6, 7..11 and 12..18. The resource text must reach the last
     * end offset used, or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int tag) {
        int urlStartIndex = 7;
        int privacyStartIndex = 14;
        int childrenStartIndex = 21;
        // Whether the channel code is empty decides both which string variant is shown and whether
        // a third, children-policy link is added.
        String channel = AdConfig.getInstance().getChannelCode();
        String content = "";
        int lenght = 6;
        int tagLenght = 8;
        if (tag == 1) {
            urlStartIndex = 2;
            privacyStartIndex = 7;
            childrenStartIndex = 12;
            tagLenght = 6;
            lenght = 4;
            if (TextUtils.isEmpty(channel)) {
                content = getResources().getString(R.string.z8i);
            } else {
                content = getResources().getString(R.string.vb7);
            }
        } else {
            if (TextUtils.isEmpty(channel)) {
                content = getResources().getString(R.string.nz9);
            } else {
                content = getResources().getString(R.string.s0o);
            }
        }
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(content);

        if (TextUtils.isEmpty(channel)) {
            // 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            spanStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 20))),
                    urlStartIndex,
                    urlStartIndex + lenght, 34);
            spanStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 141))),
                    privacyStartIndex,
                    privacyStartIndex + lenght, 34);
        } else {
            spanStr.setSpan(
                    new ForegroundColorSpan(
                            Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 63))),
                    urlStartIndex,
                    urlStartIndex + lenght, 34);
            spanStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 243))),
                    privacyStartIndex,
                    privacyStartIndex + lenght, 34);
            spanStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 11))),
                    childrenStartIndex,
                    childrenStartIndex + tagLenght, 34);
        }

        // The clickable spans cover the same ranges as the color spans above; each one sets its
        // own color in updateDrawState and switches off the default link underline.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AssetDownloadCallback
                        .currentPosition(HexDecryptUtils.decrypt(new byte[]{}, 36));
                AgreementManager.getInstance().openTerms(AgreementActivity.this,
                        companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(
                        Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 134)));
                ds.setUnderlineText(false);
            }
        }, urlStartIndex, urlStartIndex + lenght, 0);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                AgreementManager.getInstance().openPrivacy(AgreementActivity.this,
                        companyIndex);
                AssetDownloadCallback
                        .currentPosition(Base64DecryptUtils.decrypt(new byte[]{}, 208));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 179)));
                ds.setUnderlineText(false);
            }
        }, privacyStartIndex, privacyStartIndex + lenght, 0);
        // The children-policy link exists only when a channel code is set, matching the third
        // color span and the string variant picked earlier.
        if (!TextUtils.isEmpty(channel)) {
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementManager.getInstance().openChildrenPolicy(AgreementActivity.this,
                            companyIndex);
                    AssetDownloadCallback.currentPosition(
                            HexDecryptUtils.decrypt(new byte[]{}, 18));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 89)));
                    ds.setUnderlineText(false);
                }
            }, childrenStartIndex, childrenStartIndex + tagLenght, 0);
        }
        return spanStr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the default finish from running, so the activity closes
        // only through the button handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false bypasses the default Activity handling, which can finish a floating
        // activity when the user touches outside it.
        return false;
    }

    /**
     * Revokes before notifying, so the cancel callback already sees the revoked state; with no
     * callback registered the activity still finishes.
     */
    private void closeDialog() {
        PermissionGuard.getInstance(this).revokeGrant();
        if (PermissionGuard.getInstance(this).callback != null) {
            PermissionGuard.getInstance(this).callback.onCancel();
        }
        AgreementActivity.this.finish();
    }

    /**
     * type is the agreement type: for 3 and 6 the dialog's decline button is a final refusal,
     * while for other types it only returns to the main card. The accept button always grants and
     * finishes.
     */
    private void showCancelDialog(final int type) {
        AssetDownloadCallback.currentPosition(Base64DecryptUtils.decrypt(new byte[]{}, 5));
        cancelDialog = createMyDialog(this, "", getString(R.string.yga),
                getString(R.string.sgk),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AssetDownloadCallback.currentPosition(
                                Base64DecryptUtils.decrypt(new byte[]{}, 132));
                        // Mirrors the main accept path: mark granted, notify success if a callback
                        // is set, then finish.
                        cancelDialog.cancel();
                        PermissionGuard.getInstance(AgreementActivity.this).markGranted();
                        if (PermissionGuard.getInstance(AgreementActivity.this).callback != null) {
                            PermissionGuard.getInstance(AgreementActivity.this).callback.onSuccess();
                        }
                        AgreementActivity.this.finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AssetDownloadCallback.currentPosition(
                                Base64DecryptUtils.decrypt(new byte[]{}, 245));
                        if (type == 3 || type == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AssetDownloadCallback
                                .currentPosition(HexDecryptUtils.decrypt(new byte[]{}, 30));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });

        // Neither back nor an outside touch can dismiss the dialog, so one of its three buttons
        // must be used; two of them restore rootView.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE keeps the card's layout space while hiding it behind the dialog; the dialog's
        // decline and close handlers make it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * -1 is treated as type 6, so with no configured type the decline button shows, both close and
     * decline ask for confirmation, and declining in the dialog is final.
     */
    private int getAgreementFlag() {
        int type = AgreementManager.getInstance().getAgreementType();
        if (type == -1) {
            type = 6;
        }
        return type;
    }

    /**
     * Builds the confirmation dialog from the iyu layout; a null listener leaves its button or
     * close icon without a handler.
     */
    private Dialog createMyDialog(final Context context, final String title, final String positiveText,
                                  final String negativeText,
                                  final View.OnClickListener positiveClick, final View.OnClickListener negativeClick,
                                  final View.OnClickListener close) {
        final Dialog dialog = new CenterDialog(context, 330f, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.iyu,
                R.style.dee);
        dialog.setContentView(R.layout.iyu);
        TextView textView = (TextView) dialog.findViewById(R.id.dt5);// 内容
        Button btnPositive = (Button) dialog.findViewById(R.id.btn_positive);
        Button btnNegative = (Button) dialog.findViewById(R.id.btn_negative);
        AppCompatImageView closeTips = (AppCompatImageView) dialog.findViewById(R.id.p1u);// 关闭
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Mode 1 gives the short text but the same link handlers, so links in the dialog open the
        // same documents with the same companyIndex.
        textView.setText(createSpannableString(1), BufferType.SPANNABLE);
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);
        if (positiveClick != null) {
            btnPositive.setOnClickListener(positiveClick);
        }
        if (negativeClick != null) {
            btnNegative.setOnClickListener(negativeClick);
        }
        if (close != null) {
            closeTips.setOnClickListener(close);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // Tags are set as autoboxed Integers in onCreate; any other tag type on a clicked view
            // would throw ClassCastException here.
            int tag = (int) v.getTag();
            int agreementFlag;
            switch (tag) {
                case 1:
                    AssetDownloadCallback.currentPosition(
                            HexDecryptUtils.decrypt(new byte[]{}, 76));
                    agreementFlag = getAgreementFlag();
                    // Close asks for confirmation for types 2, 3, 5 and 6 and revokes at once for
                    // any other value, such as 1 or 4.
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    AssetDownloadCallback.currentPosition(
                            HexDecryptUtils.decrypt(new byte[]{}, 76));
                    // Grants, notifies success if a callback is set, then finishes, in the same
                    // order as the dialog's accept button.
                    PermissionGuard.getInstance(this).markGranted();
                    if (PermissionGuard.getInstance(this).callback != null) {
                        PermissionGuard.getInstance(this).callback.onSuccess();
                    }
                    AgreementActivity.this.finish();
                    break;
                case 3:
                    AssetDownloadCallback.currentPosition(Base64DecryptUtils.decrypt(new byte[]{}, 187));
                    agreementFlag = getAgreementFlag();
                    // Decline asks for confirmation only for types 5 and 6; for type 4, where the
                    // button is also visible, it revokes at once.
                    if (agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.jkr) {
            // Uses the rating saved in onCreate; an empty URL opens nothing.
            String url = AdConfig.getInstance().getPolicyUrl(this, flag);
            if (!TextUtils.isEmpty(url)) {
                AdConfig.getInstance().openUrl(this, url);
            }
        }
    }
}
