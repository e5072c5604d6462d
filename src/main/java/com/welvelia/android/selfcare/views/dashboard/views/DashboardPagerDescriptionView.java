package com.welvelia.android.selfcare.views.dashboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import text.TextFormatter;

import com.welvelia.android.selfcare.views.TextViewUtils;

import service.ServiceInfo;

import org.slf4j.LoggerFactory;

import resources.DrawableResources;
import resources.IdResources;
import resources.StringResources;

/**
 * This view is used on the dashboard fragment to show a homepage description
 *
 */
public class DashboardPagerDescriptionView extends DashboardPagerView {

    /** View used for the section containing title information */
    private View titleContainer;

    /** View used to display the title */
    private TextView titleView;

    /** View used to display the subtitle */
    private TextView subtitleView;

    /** ImageView used to display an image */
    private ImageView imageView;

    /** TextView used to display some text information */
    private TextView captionView;

    /** TextView used to display an interior/exterior url */
    private TextView linkView;

    /** the footer TextView */
    private TextView footerView;

    /** ImageView used to display the line type icon */
    private AppCompatImageView typeIcon;

    /** The click listener to the link (interior or exterior) */
    private OnClickListener linkClickListener;

    static {
        LoggerFactory.getLogger(DashboardPagerDescriptionView.class);
    }
    /**
     * Constructor, default behavior
     * @param context the application/activity context
     * @param attrs the xml attributes
     */
    public DashboardPagerDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdditionalClickListeners(OnClickListener... l) {
        // Only the first listener is kept. A null or empty argument leaves the current listener
        // unchanged.
        if(l != null && l.length != 0){
            linkClickListener = l[0];
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        titleContainer = findViewById(IdResources.card_title_layout);
        titleView = (TextView) findViewById(IdResources.card_title);
        // The footer text is shown in the card_subtitle view.
        footerView = (TextView) findViewById(IdResources.card_subtitle);
        typeIcon = (AppCompatImageView) findViewById(IdResources.card_icon_img);

        // The subtitle is shown in the card_description_message view.
        subtitleView = (TextView) findViewById(IdResources.card_description_message);
        captionView = (TextView) findViewById(IdResources.card_caption_message);
        linkView = (TextView) findViewById(IdResources.card_interior_link);

        imageView = (ImageView) findViewById(IdResources.card_header_img);
        // This is the default bounds adjustment. Element 6 of setData can turn it off, even on
        // large screens.
        imageView.setAdjustViewBounds(TextViewUtils.isLargeScreen(getContext()));
    }

    /**
     * Fill the view with its title, subtitle, image resource, caption, link text, link style flag,
     * image adjustment flag, line type and footer, in this order
     * @param data the elements to display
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

        // Positions are fixed: title, subtitle, image, caption, link text, link style, image
        // adjustment, type, footer. Shorter arrays leave the trailing parts null. For example,
        // with three elements the caption, link, type icon and footer are hidden.
        Object title = data.length >= 1 ? data[0] : null;
        Object subtitle = data.length >= 2 ? data[1] : null;
        Object imgRes = data.length >= 3 ? data[2] : null;
        Object caption = data.length >= 4 ? data[3] : null;
        Object linkText = data.length >= 5 ? data[4] : null;
        Object linkEnabled = data.length >= 6 ? data[5] : null;
        Object imageAdjustment = data.length >= 7 ? data[6] : null;
        Object type = data.length >= 8 ? data[7] : null;
        Object footer = data.length >= 9 ? data[8] : null;

        if(title != null && title instanceof String){
            titleView.setText(TextFormatter.format((String)title,0));
            // The title decides the visibility of the whole title container, not just the title
            // text.
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }

        if(subtitle != null && subtitle instanceof String){
            subtitleView.setText(TextFormatter.format((String)subtitle,0));
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        if(imgRes != null && imgRes instanceof Integer){
            // A resource id of 0 means no image, so the image is hidden.
            if (((Integer) imgRes).intValue() != 0) {
                imageView.setImageResource(((Integer) imgRes).intValue());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        if(caption != null && caption instanceof String){
            captionView.setText(TextFormatter.format((String)caption,0));
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }

        if(linkText != null && linkText instanceof String){
            linkView.setText(TextFormatter.format((String)linkText,0));
            linkView.setVisibility(View.VISIBLE);
            // The listener comes from setAdditionalClickListeners, so that call must come before
            // setData, otherwise the link gets a null listener.
            linkView.setOnClickListener(linkClickListener);
        } else {
            linkView.setVisibility(View.GONE);
        }

        // The link style is applied only when element 5 is Boolean true. A false or missing value
        // does not undo a style applied earlier.
        if(linkEnabled != null && linkEnabled instanceof Boolean && (Boolean)linkEnabled) {
            TextViewUtils.applyStyle(linkView, getContext());
        }

        if(imageAdjustment != null && imageAdjustment instanceof Boolean){
            // A true value still adjusts bounds only on large screens. A missing value keeps the
            // setting from onFinishInflate.
            imageView.setAdjustViewBounds(((Boolean)imageAdjustment) && TextViewUtils.isLargeScreen(getContext()));
        }

        if(type != null && type instanceof ServiceInfo.Type) {
            typeIcon.setVisibility(View.VISIBLE);
            // Only TYPE_MOBILE gets the mobile logo. Every other type gets the generic one.
            if(((ServiceInfo.Type) type).equals(ServiceInfo.Type.TYPE_MOBILE)) {
                typeIcon.setImageResource(DrawableResources.logo_gv_mobile);
            } else {
                typeIcon.setImageResource(DrawableResources.logo_gv);
            }
        } else {
            typeIcon.setVisibility(View.GONE);
        }

        if(footer != null && footer instanceof String) {
            String footerText = (String)footer;
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(TextFormatter.format(footerText, 0));
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

}
