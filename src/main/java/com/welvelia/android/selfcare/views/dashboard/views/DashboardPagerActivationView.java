package com.welvelia.android.selfcare.views.dashboard.views;

import subscription.LineType;
import subscription.Subscription;
import subscription.SubscriptionDetails;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import flavor.AppConfig;

import org.slf4j.LoggerFactory;

import consumption.Status;

import resources.DrawableResources;
import resources.IdResources;
import resources.StringResources;

import brand.Brand;

/**
 * This view is used on the dashboard fragment to show details about the customer activation service
 *
 */
public class DashboardPagerActivationView extends DashboardPagerView {

    /** View used for the header of the activation service view */
    private View headerView;

    /** View used for the title of the activation service view header */
    private TextView titleView;

    /** View used for the subtitle of the activation service view header */
    private TextView subtitleView;

    /** View used to display an icon */
    private AppCompatImageView iconView;

    /** View used for the Label of the activation service view */
    private TextView labelView;

    /** View used for the details of the activation service view */
    private TextView detailView;

    /** View used by the badge image of the brand of the service subscription */
    private ImageView badgeImage;

    /** View used for the secondary text of the activation service view */
    private TextView secondaryView;

    /** View used for the hint of the activation service view */
    private TextView hintView;

    /** View used for the action link of the activation service view */
    private TextView actionView;

    /** View used to display a message when the subscription has no item */
    private TextView emptyMessageView;

    /** Layout used for the activation service view content, but not displayed when there is nothing to show */
    private View contentView;

    /** Listener to call when an additional action is triggered */
    private OnClickListener additionalClickListener;
    static {
        LoggerFactory.getLogger(DashboardPagerActivationView.class);
    }
    /**
     * Constructor, default behavior
     * @param context the application/activity context
     * @param attrs the xml attributes
     */
    public DashboardPagerActivationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first listener is kept and the rest are ignored. A null or empty argument leaves
     * the previously set listener in place.
     */
    @Override
    public void setAdditionalClickListeners(OnClickListener... l) {
        if(l != null && l.length != 0){
            additionalClickListener = l[0];
        }
    }

    /**
     * Show or hide the progress indicator
     * @param visible the progress indicator should be displayed or not
     */
    @Override
    public void setIndicatorVisible(boolean visible) {
        // While loading, the content is made INVISIBLE rather than GONE, so it keeps its layout
        // space under the progress indicator.
        if (visible) {
            indicatorView.setVisibility(VISIBLE);
            contentView.setVisibility(INVISIBLE);
        } else {
            contentView.setVisibility(VISIBLE);
            indicatorView.setVisibility(GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Every id must exist in the inflated layout, because setData and setIndicatorVisible use
        // these fields without null checks.
        headerView = findViewById(IdResources.card_header_layout);

        titleView = (TextView) findViewById(IdResources.card_title);
        subtitleView = (TextView) findViewById(IdResources.card_subtitle);
        iconView = (AppCompatImageView) findViewById(IdResources.card_icon_img);

        labelView = (TextView) findViewById(IdResources.card_message);
        detailView = (TextView) findViewById(IdResources.card_detail_message);
        secondaryView = (TextView) findViewById(IdResources.card_secondary_message);
        actionView = (TextView) findViewById(IdResources.card_action);

        badgeImage = (ImageView) findViewById(IdResources.card_brand_logo);
        hintView = (TextView) findViewById(IdResources.card_hint);

        contentView = findViewById(IdResources.dashboard_pager_activation);

        // indicatorView is not declared in this class. It is assigned here so that
        // setIndicatorVisible can toggle it.
        indicatorView = findViewById(IdResources.progress_bar_dashboard_in_card);

        emptyMessageView = (TextView)findViewById(IdResources.view_empty_message);
    }

    /**
     * Fill the view with the given subscription, or display the given status
     * @param data a subscription or a status as first element
     */
    @Override
    public void setData(Object... data){

        // Read input data
        if(data == null || data.length == 0) {
            // Error data
            showMessageRes(StringResources.message_activation_error_undefined_data);
            // Removing the card click listener stops the error card from reacting to taps.
            setOnClickListener(null);
            return;
        }
        // data has at least one element at this point, so item is always data[0].
        Object item = data.length >= 1 ? data[0] : null;

        if(item != null && item instanceof Subscription) {
            Subscription subscription = (Subscription) item;
            SubscriptionDetails details = subscription.getDetails();
            // A subscription with no items shows only the pending-activation message. The content
            // is made INVISIBLE, so it keeps its space.
            if (subscription.getItems().size() == 0) {
                emptyMessageView.setVisibility(View.VISIBLE);
                emptyMessageView.setText(getResources().getString(StringResources.account_activation_pending_1));
                contentView.setVisibility(View.INVISIBLE);
            } else {
                emptyMessageView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // With SFR_MON_COMPTE the header is always hidden. With RED_ET_MOI it is shown
                // only when the offer has a plan with a name. Other brands leave the header
                // visibility unchanged.
                if (AppConfig.brand == Brand.SFR_MON_COMPTE) {
                    headerView.setVisibility(GONE);
                } else if (AppConfig.brand == Brand.RED_ET_MOI) {
                    if(subscription.getOffer() != null
                            && subscription.getOffer().getPlan() != null
                            && subscription.getOffer().getPlan().getName() != null) {
                        headerView.setVisibility(VISIBLE);
                        subtitleView.setText(subscription.getOffer().getPlan().getName());
                        subtitleView.setVisibility(VISIBLE);
                        titleView.setText(subscription.getOffer().getLabel());

                        // The header icon tells mobile offers apart from every other line type.
                        if (LineType.MOBILE.equals(subscription.getOffer().getType())) {
                            iconView.setImageResource(DrawableResources.logo_gv_mobile);
                        } else {
                            iconView.setImageResource(DrawableResources.logo_gv);
                        }
                    } else {
                        headerView.setVisibility(GONE);
                    }
                }


                // When details is null, none of the views below are touched by this call.
                if (details != null) {
                    badgeImage.setVisibility(VISIBLE);
                    // A missing offer falls back to the non-mobile badge.
                    if (subscription.getOffer() != null && LineType.MOBILE.equals(subscription.getOffer().getType())) {
                        badgeImage.setImageResource(DrawableResources.logo_sfrbox_mobile);
                    } else {
                        badgeImage.setImageResource(DrawableResources.logo_sfrbox);
                    }

                    if (!TextUtils.isEmpty(details.getTitle())) {
                        labelView.setVisibility(VISIBLE);
                        labelView.setText(details.getTitle());
                    } else {
                        labelView.setVisibility(GONE);
                    }
                    if (!TextUtils.isEmpty(details.getSubtitle())) {
                        secondaryView.setVisibility(VISIBLE);
                        secondaryView.setText(details.getSubtitle());
                    } else {
                        secondaryView.setVisibility(GONE);
                    }
                    hintView.setText(getResources().getString(StringResources.account_activation_hint_1));

                    // Only the first link is used, and only when its text is not empty. Its URL
                    // goes into the tag keyed by exterior_link, and the click goes to the listener
                    // given to setAdditionalClickListeners. That listener must be set before
                    // setData, otherwise null is attached.
                    if (details.getLinks().size() > 0 && !TextUtils.isEmpty(details.getLinks().get(0).getText())) {
                        actionView.setVisibility(VISIBLE);
                        actionView.setText(details.getLinks().get(0).getText());
                        actionView.setTag(IdResources.exterior_link, details.getLinks().get(0).getUrl());
                        actionView.setOnClickListener(additionalClickListener);
                    } else {
                        actionView.setVisibility(GONE);
                    }

                    if (!TextUtils.isEmpty(details.getFooter())) {
                        detailView.setVisibility(VISIBLE);
                        detailView.setText(details.getFooter());
                    } else {
                        detailView.setVisibility(GONE);
                    }
                }
            }
        }

        // A Status element is checked separately from the subscription branch. It shows the status
        // and removes the card click listener.
        if(item instanceof Status){
            showStatus((Status)item);
            setOnClickListener(null);
        }
    }

}
