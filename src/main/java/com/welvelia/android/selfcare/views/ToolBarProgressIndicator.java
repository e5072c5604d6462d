/*
 * ProgressBar built from layout XML. Its constructor passes the context to resolveActivity, which
 * acts only when that context is an Activity.
 */
package com.welvelia.android.selfcare.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ToolBarProgressIndicator extends ProgressBar {

    public ToolBarProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        resolveActivity(context);

    }

    private void resolveActivity(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
        }
    }
}
