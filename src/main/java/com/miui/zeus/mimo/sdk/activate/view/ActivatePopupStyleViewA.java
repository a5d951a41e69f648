/*
 * Builds the popup layout in code: a vertical LinearLayout that holds a content row with the
 * title, then a button row with cancel and open. Callers fill in the title and click handlers
 * through the setters. content is public so that a subclass can add views to it.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.yhxydwsj.mi.R;

/** The activate popup's content: a title that asks to open the installed app, an open and a cancel button. */
public class ActivatePopupStyleViewA extends LinearLayout {

    public final LinearLayout content;
    public final TextView title;
    public final Button openButton;
    public final Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        content = new LinearLayout(context);
        title = new TextView(context);
        // The title sits in its own content layout so views can be inserted ahead of it; the B
        // style inserts its image at index 0.
        content.addView(title);
        addView(content);
        // The button row keeps LinearLayout's default horizontal orientation, so the two buttons
        // sit side by side.
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.mimo_activate_cancel);
        // Cancel is added before open, so cancel comes first in the row.
        buttons.addView(cancelButton);
        openButton = new Button(context);
        openButton.setText(R.string.mimo_activate_open);
        buttons.addView(openButton);
        addView(buttons);
    }

    /**
     * The static factory only calls the constructor with the activity as the context.
     */
    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
