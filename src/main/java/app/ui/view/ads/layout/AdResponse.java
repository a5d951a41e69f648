/*
 * Builds an ad card whose image area, a coloured line and a text view are placed at positions and
 * sizes read from a JSON config. resetSubtitle must run first: it is the only place that creates
 * the child views and the logo container, registers their ids with an AdEventLogger, and stores
 * that logger in currentTimeSeconds. isScreenshotsLoaded then fetches the config through
 * loadListener and sizes this view to the box that encloses all three rectangles. It offsets each
 * child from that box's top-left corner, attaches the logo and adds the three views to
 * pendingRequests. setImageViewParams and setMediaViewParams fill the image area.
 */
package app.ui.view.ads.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.system.support.Logger3;
import ads.sdk.core.view.ViewRegistry.AdEventLogger;
import ads.view.model.listener.CardInfo;

/**
 * 按配置的位置和大小摆放图片、线和文本
 */
public class AdResponse extends CardInfo {

    /**
     * Image area: holds the bitmap or media view plus the logo container; stays null until
     * resetSubtitle runs.
     */
    public FrameLayout frameLayout;
    public TextView textView;
    /**
     * Line view, transparent unless the config supplies a colour for it.
     */
    public View line;
    /**
     * Logo container, later placed at the bottom-right of frameLayout and passed to setGGLogo.
     */
    public LinearLayout linearLayout;
    /**
     * Wraps the image area, line and text, in that order, and is the only direct child this view
     * adds.
     */
    public FrameLayout parentLayout;

    /**
     * Logs the incoming message.
     */
    public AdResponse(@NonNull Context context, ads.view.model.listener.AdResponse msg) {
        super(context, msg);
        Logger3.error(Base64DecryptUtils.decrypt(new byte[]{
        }, 193), Base64DecryptUtils.decrypt(new byte[]{
        }, 37) + msg);
    }

    /**
     * Fills the whole image area with the bitmap; FIT_CENTER keeps its aspect ratio, so any spare
     * space is left on two sides.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.n39);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(imageView, params);
    }

    /**
     * The media view also fills the image area, centred, next to the logo container.
     */
    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(view, params);
    }

    /**
     * Returns a fixed string and does not read the message.
     */
    @Override
    public String getCoverImage() {
        return Base64DecryptUtils.decrypt(new byte[]{
        }, 55);
    }

    /**
     * Creates a fresh set of child views, replacing any earlier ones in the fields.
     */
    @Override
    public void resetSubtitle() {
        frameLayout = new FrameLayout(getContext());
        line = new View(getContext());
        textView = new TextView(getContext());
        parentLayout = new FrameLayout(getContext());
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        parentLayout.addView(frameLayout);
        parentLayout.addView(line);
        parentLayout.addView(textView);
        addView(parentLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        {
            // The ids let the AdEventLogger find the text, the image area and the logo inside
            // parentLayout.
            frameLayout.setId(R.id.yl3);
            line.setId(R.id.h6m);
            textView.setId(R.id.onf);
            line.setBackgroundColor(Color.TRANSPARENT);
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        linearLayout.setId(R.id.mxe);
        // The logger is bound to parentLayout and takes the logo container's id as its logo.
        AdEventLogger model = new AdEventLogger(parentLayout);
        model.setTextId(R.id.onf);
        model.setFrameId(R.id.yl3);
        model.setLogoId(R.id.mxe);
        currentTimeSeconds = model;
    }

    /**
     * Takes its geometry from config values in pixel units and always returns true, even when the
     * config is missing or unparsable.
     */
    @Override
    public boolean isScreenshotsLoaded() {
        String json;
        try {
            json = loadListener.fetchData(HexDecryptUtils.decrypt(new byte[]{
            }, 160));
            JSONObject jsonObject = new JSONObject(json);
            Logger3.error(Base64DecryptUtils.decrypt(new byte[]{
            }, 85), Base64DecryptUtils.decrypt(new byte[]{
            }, 95) + json);
            // 图片区域的位置和大小
            JSONObject depthTilt = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{
            }, 142));
            // 线（第一项）和文本（第二项）的位置和大小
            JSONArray configurations = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{
            }, 197));
            // The image rectangle and at least one config entry are both needed; otherwise all
            // sizes stay as set in resetSubtitle, and only the logo setup below still runs.
            if (configurations != null && configurations.length() > 0 && depthTilt != null) {
                JSONObject starCompanion = configurations.optJSONObject(0);
                JSONObject lensAugmentation = null;
                // The second entry is optional; without it the text takes the line's rectangle
                // (see the else branch).
                if (configurations.length() > 1) {
                    lensAugmentation = configurations.optJSONObject(1);
                    if (lensAugmentation != null) {
                        String bgColor = lensAugmentation.optString(Base64DecryptUtils.decrypt(new byte[]{
                        }, 209));
                        // The text background is set only for a non-empty value that contains the
                        // required marker substring.
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(Base64DecryptUtils.decrypt(new byte[]{
                        }, 252))) {
                            textView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }
                String bgColor = starCompanion.optString(HexDecryptUtils.decrypt(new byte[]{
                }, 25));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(HexDecryptUtils.decrypt(new byte[]{
                }, 137))) {
                    line.setBackgroundColor(Color.parseColor(bgColor));
                }
                // optInt yields 0 for a missing key, so a missing coordinate or size counts as 0.
                int left = starCompanion.optInt(HexDecryptUtils.decrypt(new byte[]{
                }, 121));
                int top = starCompanion.optInt(HexDecryptUtils.decrypt(new byte[]{
                }, 11));
                int width = starCompanion.optInt(Base64DecryptUtils.decrypt(new byte[]{
                }, 38));
                int height = starCompanion.optInt(Base64DecryptUtils.decrypt(new byte[]{
                }, 218));
                // Edges come from origin plus size; a line at left 10 with width 100 has its right
                // edge at 110.
                int right = width + left;
                int bottom = height + top;
                int right1;
                int bottom1;
                int left1;
                int top1;
                int width1;
                int height1;
                if (lensAugmentation != null) {
                    left1 = lensAugmentation.optInt(Base64DecryptUtils.decrypt(new byte[]{
                    }, 128));
                    top1 = lensAugmentation.optInt(Base64DecryptUtils.decrypt(new byte[]{
                    }, 229));
                    width1 = lensAugmentation.optInt(HexDecryptUtils.decrypt(new byte[]{
                    }, 62));
                    height1 = lensAugmentation.optInt(Base64DecryptUtils.decrypt(new byte[]{
                    }, 251));
                    right1 = left1 + width1;
                    bottom1 = top1 + height1;
                } else {
                    left1 = left;
                    top1 = top;
                    right1 = right;
                    bottom1 = bottom;
                    width1 = width;
                    height1 = height;
                }
                int leftX = depthTilt.optInt(Base64DecryptUtils.decrypt(new byte[]{
                }, 238));
                int topX = depthTilt.optInt(HexDecryptUtils.decrypt(new byte[]{
                }, 58));
                int widthX = depthTilt.optInt(Base64DecryptUtils.decrypt(new byte[]{
                }, 221));
                int heightX = depthTilt.optInt(Base64DecryptUtils.decrypt(new byte[]{
                }, 0));
                int rightX = leftX + widthX;
                int bottomX = topX + heightX;
                // These four values are the enclosing box. Take a line at (10,20) sized 100x4,
                // text at (0,30) sized 200x40 and an image at (20,5) sized 150x25. The box then
                // has left 0, top 5, right 200 and bottom 70, so it is 200 wide and 65 high.
                int leftMax = Math.min(Math.min(left, left1), leftX);
                int topMax = Math.min(Math.min(top, top1), topX);
                int rightMax = Math.max(Math.max(right, right1), rightX);
                int bottomMax = Math.max(Math.max(bottom, bottom1), bottomX);
                int width3 = rightMax - leftMax;
                int height3 = bottomMax - topMax;
                // 修改父布局大小位置
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width3, height3);
                // Margins place this view at the box's top-left within its own parent.
                params.topMargin = topMax;
                params.leftMargin = leftMax;
                setLayoutParams(params);
                // 修改线 大小位置
                FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(width, height);
                // Children are offset from the box, not from the screen; in the example the line
                // gets top 15, left 10.
                lineParams.topMargin = top - topMax;
                lineParams.leftMargin = left - leftMax;
                line.setLayoutParams(lineParams);
                // 修改文本 大小位置
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(width1, height1);
                // In the example the text gets top 25, left 0.
                textParams.topMargin = top1 - topMax;
                textParams.leftMargin = left1 - leftMax;
                textView.setLayoutParams(textParams);
                // 修改图片 大小位置
                FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(widthX, heightX);
                // In the example the image area gets top 0, left 20.
                imageViewParams.topMargin = topX - topMax;
                imageViewParams.leftMargin = leftX - leftMax;
                frameLayout.setLayoutParams(imageViewParams);
            }
        } catch (JSONException e) {
            // A parse error is only printed, and the method carries on to the logo setup.
            e.printStackTrace();
        }
        // logo图片
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The logo sits in the bottom-right corner of the image area, on top of the image or media
        // view already added to it.
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        frameLayout.addView(linearLayout, logoParams);
        setGGLogo(linearLayout);
        // Adds the line, image area and text to pendingRequests in that order; each call appends
        // again.
        pendingRequests.add(line);
        pendingRequests.add(frameLayout);
        pendingRequests.add(textView);
        return true;
    }
}
