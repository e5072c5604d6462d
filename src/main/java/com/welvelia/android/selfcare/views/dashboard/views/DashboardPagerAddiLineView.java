package com.welvelia.android.selfcare.views.dashboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import text.TextFormatter;

import com.welvelia.android.selfcare.views.TextViewUtils;

import org.slf4j.LoggerFactory;

import resources.IdResources;
import resources.StringResources;

/**
 * This view is used on the dashboard fragment as a pager view showing a title, a description, an image and an action button
 *
 */
public class DashboardPagerAddiLineView extends DashboardPagerView {

    /** View used for the title of the action view */
    private TextView titleView;

    /** View used for the description of the action view */
    private TextView descriptionView;

    /** View used to display an icon */
    private ImageView iconView;

    /** The button used for the action of the view */
    private Button actionButton;

    /** The click listener for the action button */
    private OnClickListener clickListener;

    static {
        LoggerFactory.getLogger(DashboardPagerAddiLineView.class);
    }
    /**
     * Constructor, default behavior
     * @param context the application/activity context
     * @param attrs the xml attributes
     */
    public DashboardPagerAddiLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdditionalClickListeners(OnClickListener... l) {
        // Only the first listener is kept. A null or empty argument leaves the current listener
        // unchanged.
        if(l != null && l.length != 0){
            clickListener = l[0];
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(IdResources.activation_view_title);
        descriptionView = (TextView) findViewById(IdResources.activation_view_description);
        actionButton = (Button) findViewById(IdResources.activation_view_button);
        iconView = (ImageView) findViewById(IdResources.activation_view_img);
        // Image bounds are adjusted to the drawable's aspect ratio only on large screens.
        iconView.setAdjustViewBounds(TextViewUtils.isLargeScreen(getContext()));
    }

    /**
     * Fill the view with its title, description, image resource and action text, in this order
     * @param data the title, description, image resource and action text
     */
    @Override
    public void setData(Object... data){

        // Read input data
        if(data == null || data.length == 0) {
            // Error data
            showMessageRes(StringResources.message_activation_error_undefined_data);
            setOnClickListener(null);
            return;
        }

        // Missing trailing elements read as null, which hides their part. For example, a single
        // "Title" element shows only the title and hides the description, the icon and the button.
        Object title = data.length >= 1 ? data[0] : null;
        Object description = data.length >= 2 ? data[1] : null;
        Object icon = data.length >= 3 ? data[2] : null;
        Object actionText = data.length >= 4 ? data[3] : null;

        if(title != null && title instanceof String){
            titleView.setText(TextFormatter.format((String)title,0));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if(description != null && description instanceof String){
            descriptionView.setText(TextFormatter.format((String)description,0));
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        if(icon != null && icon instanceof Integer){
            // A resource id of 0 means no image, so the icon is hidden instead of being set.
            if (((Integer) icon).intValue() != 0) {
                iconView.setImageResource(((Integer) icon).intValue());
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }

        if(actionText != null && actionText instanceof String){
            actionButton.setText(TextFormatter.format((String)actionText,0));
            // The listener comes from setAdditionalClickListeners, so that call must come before
            // setData, otherwise the button gets a null listener.
            actionButton.setOnClickListener(clickListener);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

}
