/*
 * Static view helpers: building an info row with up to six optional text lines and an icon,
 * wrapping it in a clickable row, and small checks for ellipsized text, night mode and empty
 * captions.
 */
package com.welvelia.android.selfcare.views;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelia.android.theme.widget.SFRTextView;

import core.LayoutIds;
import app.resources.ViewIds;

public abstract class ViewUtils {

    /**
     * Each non-null value makes its text view visible with that text, and a nonzero icon shows the
     * image; null values and a zero icon leave those views as the layout declares them.
     */
    private static View buildInfoRow(LayoutInflater inflater, String value1, String value2, String value3, String value4, String value5, String value6, int icon) {
        View rowView = inflater.inflate(LayoutIds.fragment_common_row, null);

        TextView row1View = rowView.findViewById(ViewIds.row_value_1);
        TextView row2View = rowView.findViewById(ViewIds.row_value_2);
        TextView row3View = rowView.findViewById(ViewIds.row_value_3);
        TextView row4View = rowView.findViewById(ViewIds.row_value_4);
        TextView row5View = rowView.findViewById(ViewIds.row_value_5);
        TextView row6View = rowView.findViewById(ViewIds.row_value_6);
        ImageView rowImageView = rowView.findViewById(ViewIds.row_icon);


        if (value1 != null) {
            row1View.setVisibility(View.VISIBLE);
            row1View.setText(value1);
        }

        if (value2 != null) {
            row2View.setVisibility(View.VISIBLE);
            row2View.setText(value2);
        }

        if (value3 != null) {
            row3View.setVisibility(View.VISIBLE);
            row3View.setText(value3);
        }

        if (value4 != null) {
            row4View.setVisibility(View.VISIBLE);
            row4View.setText(value4);
        }

        if (value5 != null) {
            row5View.setVisibility(View.VISIBLE);
            row5View.setText(value5);
        }

        if (value6 != null) {
            row6View.setVisibility(View.VISIBLE);
            row6View.setText(value6);
        }

        if (icon != 0) {
            rowImageView.setVisibility(View.VISIBLE);
            rowImageView.setImageResource(icon);
        }

        //  Ajout du padding
        if (value6 != null) {
            // When value6 is present, the first non-null value from value1 to value5 hands its
            // bottom padding to row 6 and sets its own to zero, moving the gap below the last
            // line. For example, with value1 null and value2 set, row 6 takes row 2's bottom
            // padding and row 2's becomes 0. When value1 through value5 are all null, no padding
            // changes.
            TextView finalTextView = row1View;
            if (value1 == null) {
                if (value2 != null) {
                    finalTextView = row2View;
                } else if (value3 != null) {
                    finalTextView = row3View;
                } else if (value4 != null) {
                    finalTextView = row4View;
                } else if (value5 != null) {
                    finalTextView = row5View;
                } else {
                    finalTextView = null;
                }
            }
            if (finalTextView != null) {
                row6View.setPadding(
                        row6View.getPaddingLeft(),
                        row6View.getPaddingTop(),
                        row6View.getPaddingRight(),
                        finalTextView.getPaddingBottom());
                finalTextView.setPadding(
                        finalTextView.getPaddingLeft(),
                        finalTextView.getPaddingTop(),
                        finalTextView.getPaddingRight(),
                        0);
            }
        }
        return rowView;
    }

    /**
     * The info row goes inside row_container of a clickable wrapper, and the listener and tag are
     * set on the wrapper; BaseFragment's itemClickListener reads its URL from that default tag.
     */
    public static View createClickableRow(LayoutInflater inflater, String value1, String value2, String value3, String value4, String value5, String value6, int icon, View.OnClickListener listener, Object tag) {
        View masterView = inflater.inflate(LayoutIds.fragment_common_clickable_row, null);
        ViewGroup containerView = masterView.findViewById(ViewIds.row_container);
        containerView.addView(buildInfoRow(inflater, value1, value2, value3, value4, value5, value6, icon));

        masterView.setOnClickListener(listener);
        masterView.setTag(tag);

        return masterView;
    }

    public static boolean isEllipsized(TextView view) {
        // Only an SFRTextView can report ellipsizing; any other TextView returns false.
        if (view instanceof SFRTextView) {
            return ((SFRTextView)view).isEllipsized();
        }
        return false;
    }

    public static boolean isDarkMode(Context context) {
        // Masks uiMode down to its night bits, so both an undefined night mode and night-off
        // return false.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return Configuration.UI_MODE_NIGHT_YES == currentNightMode;
    }

    public static void setTextOrHide(TextView view, String caption) {
        // A null or empty caption hides the view with GONE.
        if (TextUtils.isEmpty(caption)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(caption);
        }
    }
}
