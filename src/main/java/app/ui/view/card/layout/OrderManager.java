/*
 * Builds an ad card view and fills it from the ad data. resetSubtitle inflates one of two layouts
 * by card type, fills title, description and call-to-action text, reads the host app's name,
 * version and icon, and creates the close countdown. setImageViewParams or setMediaViewParams then
 * puts the creative into queueRequest with the logo row in its bottom-right corner. addAd starts a
 * 4-second countdown on the close label, and when it ends showDefault cancels the timer and hands
 * over to the superclass. resetSubtitle must run first, because it creates queueRequest, intent
 * and timer, which the later calls use.
 */
package app.ui.view.card.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;
import com.ripple.RippleButton;
import com.zlswlz.RatioContainer;

import app.common.util.system.support.Logger3;
import app.util.base.model.cache.ImageCache;
import ads.sdk.core.view.ViewRegistry.AdEventLogger;
import ads.view.model.listener.AdResponse;
import ads.view.model.listener.CardInfo;
import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;

public class OrderManager extends CardInfo {

    /**
     * Container inflated from id yl3 that holds the image or media view plus the logo row; its
     * ratio is set from the creative. Null until resetSubtitle runs.
     */
    public RatioContainer queueRequest;
    /**
     * Close label (id hxm) that shows the countdown; tapping it calls showDefault.
     */
    public TextView instance;
    /**
     * Created in resetSubtitle, started in addAd and cancelled in showDefault, so it stays null if
     * resetSubtitle never ran.
     */
    public CountDownTimer timer;
    public ViewGroup templateType;
    /**
     * Logo row created in resetSubtitle and added to queueRequest by the image or media setup; it
     * can hold only one parent.
     */
    public LinearLayout intent;

    public OrderManager(Context context, AdResponse adBuilder) {
        super(context, adBuilder);
    }

    /**
     * The card itself gets a click handler with an empty body, the close label closes the card,
     * and the download listener is attached to the button's inner view (id onf), not the ripple
     * wrapper.
     */
    private void setListener(RippleButton pendingRequest) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        instance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDefault();
            }
        });
        setDownloadListener(pendingRequest.getButtonView());


    }





    @Override
    public void setImageViewParams(final Bitmap bitmap) {
        // A missing bitmap adds no views and marks loadedScreenshots false so callers can see the
        // screenshot failed.
        if (bitmap == null) {
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 191));
            // A type of -1 reports the failure through AdInfo.report as a COVER_IMAGE event; any
            // other type goes to the listener's onError.
            if (loadListener.getType() != -1) {
                loadListener.onError(Base64DecryptUtils.decrypt(new byte[]{}, 88), "", "", "");
            } else {
                AdInfo.report(loadListener.getUrl(HexDecryptUtils.decrypt(new byte[]{}, 154)), AdInfo.Kind.COVER_IMAGE, loadListener.getAdTag());
            }
            loadedScreenshots = false;
            return;
        }
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.n39);
        final int imageWidth = bitmap.getWidth();
        final int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // small images keep their own size instead of filling the container
        if (imageWidth >= 150 && imageHeight >= 150) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;

        } else {
            // For example, a 100x200 bitmap is drawn at 100x200 px, centred, while a 300x200 one
            // fills the container.
            params.width = imageWidth;
            params.height = imageHeight;
        }
        // Only landscape images change the ratio: 300x200 sets 1.5. Square and portrait images
        // keep the container's current ratio.
        if (imageWidth > imageHeight) {
            queueRequest.setRatio(imageWidth * 1.0f / imageHeight);
        }
        // The image goes in before the logo row, so the FrameLayout draws the logo on top of it.
        queueRequest.addView(imageView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Only one of setImageViewParams or setMediaViewParams should run per card, since addView
        // throws IllegalStateException when intent already has a parent.
        queueRequest.addView(intent, logoParams);
        setGGLogo(intent);
    }

    @Override
    public void setMediaViewParams(final View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Media always gets a fixed 4:3 frame, whatever the video size.
        queueRequest.setRatio(4.0f / 3.0f);
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 7) + 4.0f / 3.0f);
        // Passing null takes the URL path of setBitmap, so a cover from getImageUrl is loaded
        // behind the media view.
        setBitmap(queueRequest, null);
        // Added after the cover and its mask, so the media sits above them.
        queueRequest.addView(mediaView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        queueRequest.addView(intent, logoParams);
        setGGLogo(intent);
    }

    @Override
    public String getCoverImage() {
        return HexDecryptUtils.decrypt(new byte[]{}, 175);
    }

    @Override
    public void resetSubtitle() {
        // Card type 0 chooses layout d1 and orientation 0. Any other value chooses k9o and
        // orientation 1.
        int layoutType = loadListener.getCardType();
        if (layoutType == 0) {
            this.templateType = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.d1, null);
        } else {
            this.templateType = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.k9o, null);
        }
        final TextView textLabel = (TextView) this.templateType.findViewById(R.id.title_text);
        instance = this.templateType.findViewById(R.id.hxm);
        queueRequest = this.templateType.findViewById(R.id.yl3);
        final TextView descriptionLabel = this.templateType.findViewById(R.id.a3r);
        final RippleButton actionLabel = this.templateType.findViewById(R.id.awt);
        // Renumbers the button's inner view so it matches the call-to-action id given to
        // AdEventLogger below.
        actionLabel.getButtonView().setId(R.id.onf);
        intent = new LinearLayout(getContext());
        intent.setOrientation(LinearLayout.HORIZONTAL);
        intent.setId(R.id.mxe);


        // Gives the logger the ids of title, description, media, logo and call-to-action inside
        // templateType. It is stored in the superclass field currentTimeSeconds.
        AdEventLogger tag = new AdEventLogger(this.templateType);
        tag.setCallToActionId(R.id.onf);
        tag.setTitleId(R.id.title_text);
        tag.setDescriptionId(R.id.a3r);
        tag.setMediaViewId(R.id.yl3);
        tag.setLogoLayoutId(R.id.mxe);
        currentTimeSeconds = tag;
        if (layoutType == 0) {
            queueRequest.setScreenOrientation(0);
        } else {
            queueRequest.setScreenOrientation(1);
        }

        // counts down on the close button and closes the card when it runs out
        timer = new CountDownTimer(4 * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division, shown as s + 1. At 3,450 ms left s is 3 and
                // the label reads 4; at 450 ms it reads 1.
                long s = millisUntilFinished / 1000;

                if (OrderManager.this.instance != null) {
                    // If a tick reports the full 4000 ms, s would be 4 and the label would show 5;
                    // this check skips that tick.
                    if (s < 4) {
                        OrderManager.this.instance.setVisibility(VISIBLE);
                        OrderManager.this.instance.setText(Base64DecryptUtils.decrypt(new byte[]{}, 154) + (s + 1) + HexDecryptUtils.decrypt(new byte[]{}, 137));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Running out of time closes the card the same way as tapping the close label.
                showDefault();
            }
        };

        final View bannerView = this.templateType.findViewById(R.id.h6m);
        bannerView.setBackgroundColor(Color.WHITE);
        bannerView.setPadding(0, 0, 0, 0);
        // The cast needs h6m's parent in the layout to be a FrameLayout; any other parent type
        // throws ClassCastException.
        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        bannerParams.setMargins(0, 0, 0, 0);
        bannerView.setLayoutParams(bannerParams);
        pendingRequests.add(bannerView);
        // Without adInfo the method returns before templateType is added to this view, so the card
        // stays empty and no listeners are set.
        if (adInfo == null) {
            return;
        }
        if (actionLabel != null) {
            actionLabel.setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 5)));
            actionLabel.setRipplesColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 163)));
        }
        // Each text uses the ad's value when it is non-empty: subtitle for the description,
        // getResourceCache for the title and getCurrentTimeSeconds for the button. Title and
        // button otherwise keep built-in defaults.
        String desc = "";
        if (!TextUtils.isEmpty(adInfo.getSubtitle())) {
            desc = adInfo.getSubtitle();
        }
        String title = HexDecryptUtils.decrypt(new byte[]{}, 71);
        if (!TextUtils.isEmpty(adInfo.getResourceCache())) {
            title = adInfo.getResourceCache();
        }
        String actionText = HexDecryptUtils.decrypt(new byte[]{}, 84);
        if (!TextUtils.isEmpty(adInfo.getCurrentTimeSeconds())) {
            actionText = adInfo.getCurrentTimeSeconds();
        }
        if (textLabel != null && !TextUtils.isEmpty(title)) {
            textLabel.setText(title);
        }

        // An empty subtitle falls back to the title. A subtitle "" with title "X" shows "X" in the
        // description as well.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(desc)) {
                desc = title;
            }
            descriptionLabel.setVisibility(VISIBLE);
            descriptionLabel.setText(desc);
        }

        pendingRequests.add(queueRequest);
        pendingRequests.add(actionLabel);
        actionLabel.getButtonView().setText(actionText);
        // Needs templateType to be inflated already, since it looks up the app name, version and
        // icon views there.
        updateAppInfo();
        setListener(actionLabel);
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 6));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added last, after every child is filled, and sized to fill the card.
        this.addView(this.templateType, params);
    }

    @Override
    public boolean isScreenshotsLoaded() {
        // Makes the card fill its parent, centred, and always reports true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    /**
     * Reads the running app's own package. A NameNotFoundException leaves the three views
     * unchanged, but getString with a labelRes of 0 throws Resources.NotFoundException, which this
     * catch does not handle.
     */
    public final void updateAppInfo() {
        final TextView appName = this.templateType.findViewById(R.id.bd_);
        final TextView appVersion = this.templateType.findViewById(R.id.yv9);
        final ImageView appIcon = this.templateType.findViewById(R.id.bq6);
        try {

            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);

            int labelRes = pi.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersion.setText(pi.versionName);
            appIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDefault() {
        // Null when resetSubtitle never ran. Cancelling first stops a later tick or onFinish from
        // running showDefault again.
        if (timer != null) {
            timer.cancel();
        }
        super.showDefault();
    }

    /**
     * With a bitmap, adds it plus the iem mask on top. With null, adds a blank view and mask, then
     * fills the view when loadImage succeeds. An empty URL adds nothing.
     */
    public final void setBitmap(RatioContainer frameLayout, Bitmap mediaCoverPicture) {
        if (mediaCoverPicture != null) {
            ImageView imageView = createImageView(getContext(), mediaCoverPicture);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.iem);
            frameLayout.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView imageView = createImageView(getContext(), null);
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.iem);
                frameLayout.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageCache.AppointEventListener listener = new ImageCache.AppointEventListener() {

                    @Override
                    public void onError(String uri, String url) {
                        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 64) + url);
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A missing loadListener or a null bitmap leaves the placeholder blank
                        // instead of drawing the image.
                        if (loadListener == null) {
                            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 28));
                            return;
                        }
                        final Bitmap coverImage = bitmap;
                        if (coverImage == null) {
                            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 207));
                            return;
                        }
                        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 99));
                        imageView.setImageBitmap(coverImage);

                    }
                };
                loadImage(url, listener);
            }
        }
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 69));
    }

    /**
     * Starts the close countdown only after the superclass has handled the ad; calling it again
     * restarts the 4-second count.
     */
    @Override
    public void addAd(AdBuilder adData, String url) {
        super.addAd(adData, url);
        if (timer != null) {
            timer.start();
        }
    }

}
