package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.yhxydwsj.mi.R;

/**
 * The app's "five elements" row under an ad: name, developer and version, with links to the privacy policy and
 * the permission list.
 */
public class MimoTemplateFiveElementsView extends LinearLayout {

    private final TextView info;
    private final TextView privacy;
    private final TextView permission;
    private g listener;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        info = add(null);
        privacy = add(context.getString(R.string.mimo_privacy));
        permission = add(context.getString(R.string.mimo_permission));
    }

    private TextView add(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 0, 16, 0);
        addView(view);
        return view;
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        privacy.setTextColor(color);
        permission.setTextColor(color);
    }

    /** Fills the row; the links show when {@code showLinks} is set, the text gets a shadow when {@code shadow} is. */
    public void a(String appName, String developer, String version, final String privacyUrl,
                  final String permissionUrl, boolean showLinks, boolean shadow) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " | " : "").append(part);
            }
        }
        info.setText(text);
        privacy.setVisibility(showLinks && !TextUtils.isEmpty(privacyUrl) ? VISIBLE : GONE);
        permission.setVisibility(showLinks && !TextUtils.isEmpty(permissionUrl) ? VISIBLE : GONE);
        for (TextView view : new TextView[]{info, privacy, permission}) {
            view.setShadowLayer(shadow ? 2f : 0f, 1f, 1f, Color.argb(128, 0, 0, 0));
        }
        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, privacyUrl);
                }
            }
        });
        permission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v, permissionUrl);
                }
            }
        });
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    /** Link clicks: {@code a} for the privacy policy, {@code b} for the permission list, each with its URL. */
    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }
}
