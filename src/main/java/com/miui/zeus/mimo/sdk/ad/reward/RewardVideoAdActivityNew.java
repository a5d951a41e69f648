/*
 * Fills the parent reward screen's bottom bar with the ad's icon, its app name and one image for
 * each screenshot. The parent's onCreate runs first. All images come from local file paths, so
 * nothing here downloads; the files must already be saved.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/** The reward video screen of the app templates: the video with the app's icon, name and screenshots below. */
public class RewardVideoAdActivityNew extends RewardVideoAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs before anything is added; adInfo and bottomBar are the parent's
        // fields and are not set here.
        super.onCreate(savedInstanceState);
        // With no ad, the screen stays as the parent built it.
        if (adInfo == null) {
            return;
        }
        ImageView icon = new ImageView(this);
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves the
        // icon blank.
        icon.setImageBitmap(BitmapFactory.decodeFile(adInfo.getIconLocalPath()));
        bottomBar.addView(icon);
        TextView name = new TextView(this);
        name.setText(adInfo.getTemplateAppName());
        bottomBar.addView(name);
        // Screenshots are optional: a null map adds none, and the images follow the map's own
        // iteration order.
        if (adInfo.getAppScreenshotsLocalPath() != null) {
            for (String path : adInfo.getAppScreenshotsLocalPath().values()) {
                ImageView screenshot = new ImageView(this);
                screenshot.setImageBitmap(BitmapFactory.decodeFile(path));
                bottomBar.addView(screenshot);
            }
        }
    }
}
