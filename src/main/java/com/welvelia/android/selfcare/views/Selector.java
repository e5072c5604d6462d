package com.welvelia.android.selfcare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per label resource; the label's resource id is the tab's tag. Touching a tab
 * selects it and tells the listener which tag is now selected. The first tab starts selected.
 */
public class Selector extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(int tag);
    }

    private OnSelectListener listener;

    public Selector(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public Selector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(int... labelResIds) {
        removeAllViews();
        for (int labelResId : labelResIds) {
            TextView tab = new TextView(getContext());
            tab.setText(labelResId);
            tab.setTag(labelResId);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(view -> select((Integer) view.getTag()));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (labelResIds.length > 0) {
            markSelected(labelResIds[0]);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void select(int tag) {
        markSelected(tag);
        if (listener != null) {
            listener.onSelect(tag);
        }
    }

    private void markSelected(int tag) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getTag().equals(tag));
        }
    }
}
