package com.welvelia.android.selfcare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvelia.android.theme.widget.ExpandableView;
import com.welvelia.android.theme.widget.SFRCheckedTextView;

public class TextTreeView extends LinearLayout {

    /*
    * For android custom components we must implement this contructor
    * If not we cannot use the class in a layout xml
     */
    public TextTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExpandableView) v.getParent()).toggle();
                ((SFRCheckedTextView) v.findViewWithTag("text")).toggle();
            }
        };
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This runs after super has read the XML attributes, so it overrides any orientation set
        // in the layout.
        this.setOrientation(LinearLayout.VERTICAL);

    }


}
