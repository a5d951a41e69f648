package ad.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/** A video ad's view: the subclass builds its video and cover views in initView; it keeps mute and orientation. */
public abstract class BaseVideoView extends FrameLayout {
    public boolean mute;
    public int orientation;

    public BaseVideoView(Context context) {
        super(context);
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void updateMute(boolean mute) {
        setMute(mute);
    }

    public void updateOrientation(int orientation) {
        this.orientation = orientation;
    }
}
