package com.welvelia.android.selfcare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ViewIds;

/**
 * A help block: an icon beside a headline, a body text and a link. A text given as null hides its
 * line; the icon is hidden for a 0 resource.
 */
public class HelpView extends LinearLayout {

    private final ImageView icon;
    private final TextView headline;
    private final TextView body;
    private final TextView link;

    public HelpView(Context context) {
        this(context, null);
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        headline = newText(context, ViewIds.help_headline);
        body = newText(context, ViewIds.help_body);
        link = newText(context, ViewIds.help_link);
        texts.addView(headline);
        texts.addView(body);
        texts.addView(link);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private static TextView newText(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setGravity(Gravity.START);
        return view;
    }

    /** Shows a headline, a body and a link whose touch goes to the listener. */
    public void bind(CharSequence title, CharSequence message, CharSequence linkLabel, int iconRes, View.OnClickListener onLinkClick) {
        setIcon(iconRes);
        setLine(headline, title, null, null);
        setLine(body, message, null, null);
        setLine(link, linkLabel, null, onLinkClick);
    }

    /**
     * Shows a headline and a body, each opening its own uri: the listener gets the touched line,
     * whose tag holds that uri. A line without a uri is not clickable.
     */
    public void bindWithUris(CharSequence title, CharSequence message, String titleUri, String uri, int iconRes, View.OnClickListener listener) {
        setIcon(iconRes);
        setLine(headline, title, titleUri, titleUri != null ? listener : null);
        setLine(body, message, uri, uri != null ? listener : null);
        setLine(link, null, null, null);
    }

    private void setIcon(int iconRes) {
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(VISIBLE);
        } else {
            icon.setVisibility(GONE);
        }
    }

    private static void setLine(TextView view, CharSequence text, String tag, View.OnClickListener listener) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        view.setTag(tag);
        view.setOnClickListener(listener);
        view.setClickable(listener != null);
    }
}
