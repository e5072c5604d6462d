package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the chat SDK's title text view: one line, ended with an
 * ellipsis when too long.
 */
public class DMXEllipsizeTextView extends AppCompatTextView {
    public DMXEllipsizeTextView(Context context) {
        this(context, null);
    }

    public DMXEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
