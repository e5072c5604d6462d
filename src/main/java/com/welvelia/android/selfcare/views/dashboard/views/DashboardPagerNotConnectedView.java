/*
 * A dashboard pager panel that fills an optional image, four text lines and three action buttons
 * from a positional array given to setData. onFinishInflate must run first, because it looks up
 * the child views that setData writes into. Listeners stored by setAdditionalClickListeners reach
 * an action view only when setData shows that action, so the listeners must be set before setData
 * is called. The listener order does not follow the action order: index 0 drives the third action,
 * index 1 the first and index 2 the second. Empty data replaces the whole panel with the default
 * message through the base class.
 */
package com.welvelia.android.selfcare.views.dashboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelia.android.selfcare.views.TextViewUtils;

import flavor.AppConfig;

import org.slf4j.LoggerFactory;

import wh.IdResources;
import wh.StringResources;

import brand.Brand;

/**
 * Vue Dashboard : Pager - Non connecté.
 *
 */
public class DashboardPagerNotConnectedView extends DashboardPagerView {

    static {
        LoggerFactory.getLogger(DashboardPagerNotConnectedView.class);
    }

    /**
     * These child views stay null until onFinishInflate runs, so setData must not be called before
     * inflation finishes.
     */
    private TextView firstText;
    private TextView secondText;
    private TextView fourthText;
    private TextView thirdText;
    private TextView firstActionView;
    private TextView secondActionView;
    private TextView thirdActionView;
    /**
     * These stay null until setAdditionalClickListeners supplies them, and a null listener leaves
     * its action view with no click handler.
     */
    private OnClickListener firstClickListener;
    private OnClickListener secondClickListener;
    private OnClickListener thirdClickListener;

    private ImageView imageView;

    /**
     * @param context Android context
     * @param attrs   Layout attributes
     */
    public DashboardPagerNotConnectedView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        firstText = (TextView) findViewById(IdResources.notConnectedFirstText);
        secondText = (TextView) findViewById(IdResources.notConnectedSecondText);
        thirdText = (TextView) findViewById(IdResources.notConnectedThirdText);
        fourthText = (TextView) findViewById(IdResources.notConnectedFourthText);

        firstActionView = (TextView) findViewById(IdResources.notConnectedFirstAction);
        secondActionView = (TextView) findViewById(IdResources.notConnectedSecondAction);
        thirdActionView = (TextView) findViewById(IdResources.notConnectedThirdAction);

        imageView = findViewById(IdResources.notConnectedImage);
        // The brand check below applies an extra image adjustment only for one brand; other brands
        // get just this bounds setting.
        imageView.setAdjustViewBounds(TextViewUtils.shouldAdjustBounds(getContext()));
        if (AppConfig.brand == Brand.RED_ET_MOI) {
            TextViewUtils.adjustImageView(getContext(), imageView);
        }
    }


    @Override
    public void setAdditionalClickListeners(OnClickListener... clickListeners) {
        // A null or empty array returns without changes, so listeners from an earlier call are
        // kept.
        if (clickListeners != null && clickListeners.length != 0) {
            // Listeners map out of order: passing (a, b, c) gives third=a, first=b, second=c, and
            // passing only (a) sets just the third action's listener.
            thirdClickListener = clickListeners[0];
            if (clickListeners.length >= 2) {
                firstClickListener = clickListeners[1];
            }
            if (clickListeners.length >= 3) {
                secondClickListener = clickListeners[2];
            }
        }

    }

    @Override
    public void setData(Object... data) {
        // showMessage in the base class removes every child, including the text views found at
        // inflation, and disables the panel; the panel's own click listener is cleared as well.
        if (data == null || data.length == 0) {
            showMessageRes(StringResources.dashboardDefaultMessage);
            setOnClickListener(null);
        } else {
            // Each slot is positional and missing trailing slots become null, so {icon, "A", "B"}
            // shows the image and the first two texts and hides the other two texts and all three
            // actions.
            Object icon = data.length >= 1 ? data[0] : null;
            Object firstTxt = data.length >= 2 ? data[1] : null;
            Object secondTxt = data.length >= 3 ? data[2] : null;
            Object thirdTxt = data.length >= 4 ? data[3] : null;
            Object fourthTxt = data.length >= 5 ? data[4] : null;
            Object firstAction = data.length >= 6 ? data[5] : null;
            Object secondAction = data.length >= 7 ? data[6] : null;
            Object thirdAction = data.length >= 8 ? data[7] : null;

            if (icon != null && (icon instanceof Integer)) {
                int iconRes = (Integer) icon;
                // A resource id of 0 is treated like a missing icon and hides the image.
                if (iconRes != 0) {
                    this.imageView.setImageResource(iconRes);
                    this.imageView.setVisibility(View.VISIBLE);
                } else {
                    this.imageView.setVisibility(View.GONE);
                }
            } else {
                this.imageView.setVisibility(View.GONE);
            }

            // Only String values are shown; any other type, such as an int string resource, hides
            // the view instead of setting text.
            if (firstTxt != null && (firstTxt instanceof String)) {
                String string = (String) firstTxt;
                this.firstText.setText(string);
                this.firstText.setVisibility(View.VISIBLE);
            } else {
                this.firstText.setVisibility(View.GONE);
            }

            if (secondTxt != null && (secondTxt instanceof String)) {
                String string = (String) secondTxt;
                this.secondText.setText(string);
                this.secondText.setVisibility(View.VISIBLE);
            } else {
                this.secondText.setVisibility(View.GONE);
            }

            if (thirdTxt != null && (thirdTxt instanceof String)) {
                String string = (String) thirdTxt;
                this.thirdText.setText(string);
                this.thirdText.setVisibility(View.VISIBLE);
            } else {
                this.thirdText.setVisibility(View.GONE);
            }

            if (fourthTxt != null && (fourthTxt instanceof String)) {
                String string = (String) fourthTxt;
                this.fourthText.setText(string);
                this.fourthText.setVisibility(View.VISIBLE);
            } else {
                this.fourthText.setVisibility(View.GONE);
            }

            if (firstAction != null && (firstAction instanceof String)) {
                String string = (String) firstAction;
                this.firstActionView.setText(string);
                this.firstActionView.setVisibility(View.VISIBLE);
                // The listener is read at this moment, so setting listeners after setData has no
                // effect until the next setData call, and a hidden action keeps whatever listener
                // it had before.
                this.firstActionView.setOnClickListener(firstClickListener);
            } else {
                this.firstActionView.setVisibility(View.GONE);
            }

            if (secondAction != null && (secondAction instanceof String)) {
                String string = (String) secondAction;
                this.secondActionView.setText(string);
                this.secondActionView.setVisibility(View.VISIBLE);
                this.secondActionView.setOnClickListener(secondClickListener);
            } else {
                this.secondActionView.setVisibility(View.GONE);
            }

            if (thirdAction != null && (thirdAction instanceof String)) {
                String string = (String) thirdAction;
                this.thirdActionView.setText(string);
                this.thirdActionView.setVisibility(View.VISIBLE);
                // The third action takes the listener passed at index 0 of
                // setAdditionalClickListeners.
                this.thirdActionView.setOnClickListener(thirdClickListener);
            } else {
                this.thirdActionView.setVisibility(View.GONE);
            }

        }
    }
}
