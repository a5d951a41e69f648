/*
 * Video player view for ad templates that inflates a layout holding a TextureVideoView and a cover
 * ImageView. Each of the two is tagged with a click area type, so clicks can be traced to video or
 * picture. Mute changes go through updateMute, which applies them and then tells an optional
 * MuteListener. Orientation changes resize the cover image.
 */
package ad.template.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.video.BaseVideoView;
import renbezo.runtime.support.internal.core.click.ClickUtils;
import adsdk.core.base.common.support.util.ResourceUtils2;
import sdk.core.base.common.internal.utils.ResourceCache;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseVideoView {
    public View rootView;
    public TextureVideoView textureVideoView;
    public ImageView coverImageView;
    /**
     * Optional; set through setTemplateVideoListener and may stay null.
     */
    public MuteListener muteListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void updateMute(boolean mute) {
        setMute(mute);
        // The listener hears of the change only after setMute has applied it; with no listener the
        // change happens silently.
        if (muteListener != null) {
            muteListener.onMuteChanged(mute);
        }
    }

    @Override
    public void updateOrientation(int orientation) {
        super.updateOrientation(orientation);
        // coverImageView must be bound by initView and sit in a FrameLayout, otherwise this cast
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImageView.getLayoutParams();
        // With value 2 the cover fills the height and sizes its width to the content; any other
        // value makes it fill the width instead.
        if (orientation == 2) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        coverImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void initView(Context context) {
        // Inflates into this view as the parent group, so the layout's views become children of
        // this view.
        rootView = ResourceCache.inflateWithGroup(context,
                ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 248)),
                this);
        textureVideoView = (TextureVideoView) ResourceCache.findViewAndSetType(rootView, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 153)), ClickAreaType.TYPE_VIDEO);
        coverImageView = (ImageView) ResourceCache.findViewAndSetType(rootView, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 254)), ClickAreaType.TYPE_PICTURE);
        // Registers a handler through ClickUtils whose onClick does nothing.
        ClickUtils.setClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return coverImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    public void setTemplateVideoListener(MuteListener muteListener) {
        this.muteListener = muteListener;
    }

    public interface MuteListener {
        void onMuteChanged(boolean mute);
    }
}
