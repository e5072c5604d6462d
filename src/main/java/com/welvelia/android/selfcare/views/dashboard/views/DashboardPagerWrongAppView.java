/*
 * A dashboard pager panel telling the user that another app is needed, with title, subtitle,
 * action label, message and logo chosen from AppConfig.brand each time setData runs. For
 * RED_ET_MOI it also shows a formatted phone number with a mobile or other-line icon, taken from
 * either a String or a LineInfo in the first data slot. An optional String in the second slot
 * replaces the brand message. The action listener comes from setAdditionalClickListeners and is
 * attached on every setData call, so it must be set first. Empty data replaces the panel with the
 * default message.
 */
package com.welvelia.android.selfcare.views.dashboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welvelia.android.selfcare.views.TextViewUtils;

import fi.LineType;

import fj.LineInfo;

import flavor.AppConfig;

import org.slf4j.LoggerFactory;

import nj.DeviceUtils;

import wh.DrawableResources;
import wh.IdResources;
import wh.StringResources;

import brand.Brand;

import ei.PhoneUtils;

/**
 * Vue Dashboard : Pager - Application nécéssaire.
 *
 */
public class DashboardPagerWrongAppView extends DashboardPagerView {

    static {
        LoggerFactory.getLogger(DashboardPagerWrongAppView.class);
    }

    /**
     * This container is shown only for RED_ET_MOI when a number or LineInfo is supplied, and it is
     * hidden for SFR_MON_COMPTE.
     */
    private View phoneContainer;

    private TextView phoneNumberView;
    private TextView messageView;

    private AppCompatImageView phoneIconView;
    private ImageView logoView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView actionView;
    /**
     * Stays null until setAdditionalClickListeners is called, and setData attaches whatever value
     * it holds at that moment.
     */
    private OnClickListener actionClickListener;

    /**
     * @param context Android context
     * @param attrs   Layout attributes
     */
    public DashboardPagerWrongAppView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Conteneur de numéro de téléphone
        phoneContainer = findViewById(IdResources.wrongAppPhoneContainer);
        phoneNumberView = (TextView) findViewById(IdResources.wrongAppPhoneNumber);
        messageView = (TextView) findViewById(IdResources.wrongAppMessage);
        phoneIconView = (AppCompatImageView) findViewById(IdResources.wrongAppPhoneIcon);

        titleView = (TextView) findViewById(IdResources.wrongAppTitle);
        subtitleView = (TextView) findViewById(IdResources.wrongAppSubtitle);
        actionView = (TextView) findViewById(IdResources.wrongAppAction);
        logoView = (ImageView) findViewById(IdResources.wrongAppLogo);
        logoView.setAdjustViewBounds(TextViewUtils.shouldAdjustBounds(getContext()));
    }


    @Override
    public void setAdditionalClickListeners(final OnClickListener... clickListeners) {
        if (clickListeners != null && clickListeners.length != 0) {
            // Only the first listener is used, and a null or empty array keeps the previous one.
            actionClickListener = clickListeners[0];
        }
    }

    /**
     * Affichage de la vue par défaut simple.
     * <p>
     * Cette vue peut prendre en paramètres un numéro de téléphone seul, un objet de type {@link LineInfo}, le même objet avec un {@link
     * String} en second paramètre qui sera inséré à la place du message par défaut.
     * </p>
     *
     * @param data Numéro de téléphone ou {@link LineInfo}, puis message optionnel
     */
    @Override
    public void setData(Object... data) {
        if (data == null || data.length == 0) {
            // This removes every child view found in onFinishInflate, so later setData calls on
            // this panel write to detached views.
            showMessageRes(StringResources.dashboardDefaultMessage);
            setOnClickListener(null);
        } else {

            // data[0] is a phone number String or a LineInfo, and data[1] is an optional message
            // that overrides the brand message.
            Object params = data.length >= 1 ? data[0] : null;
            Object secondaryParam = data.length >= 2 ? data[1] : null;

            String title = "";
            String subtitle = "";
            String action = "";
            String message = "";
            // These defaults are kept for brands other than the two below, which leaves empty
            // texts and a logo resource of 0.
            int drawableRes = 0;

            if (AppConfig.brand == Brand.SFR_MON_COMPTE) {
                title = getResources().getString(StringResources.wrongAppTitleMonCompte);
                subtitle = getResources().getString(StringResources.wrongAppSubtitleMonCompte);
                // The action label switches to the alternative text on tablets for this brand, but
                // on large screens for the other brand.
                action = getResources().getString(DeviceUtils.isTablet(getContext()) ? StringResources.wrongAppActionAlternative : StringResources.wrongAppActionDefault);
                drawableRes = DrawableResources.wrongAppLogoMonCompte;
                message = getResources().getString(StringResources.wrongAppMessageMonCompte);
            } else if (AppConfig.brand == Brand.RED_ET_MOI) {
                title = getResources().getString(StringResources.wrongAppTitleEtMoi);
                subtitle = getResources().getString(StringResources.wrongAppSubtitleEtMoi);
                action = getResources().getString(DeviceUtils.isLargeScreen(getContext()) ? StringResources.wrongAppActionAlternative : StringResources.wrongAppActionDefault);
                drawableRes = DrawableResources.wrongAppLogoEtMoi;
                message = getResources().getString(StringResources.wrongAppMessageEtMoi);
            }
            // For brands other than these two, the phone container and icon keep whatever
            // visibility they already had.
            if (AppConfig.brand == Brand.SFR_MON_COMPTE) {
                phoneContainer.setVisibility(View.GONE);
            } else if (AppConfig.brand == Brand.RED_ET_MOI) {
                if (params instanceof String) {
                    // Adapt the container
                    String phoneNumber = (String) params;
                    phoneNumberView.setText(PhoneUtils.format(phoneNumber));
                    phoneContainer.setVisibility(View.VISIBLE);
                    phoneIconView.setVisibility(View.VISIBLE);
                    TextViewUtils.adjustImageView(getContext(), phoneIconView);
                    // The line kind comes from parsing the String here, while the LineInfo branch
                    // uses the kind stored in the object.
                    LineType.Kind kind = PhoneUtils.getLineType(phoneNumber);
                    if (kind == LineType.Kind.TYPE_MOBILE) {
                        phoneIconView.setImageResource(DrawableResources.iconLineMobile);
                    } else {
                        phoneIconView.setImageResource(DrawableResources.iconLineOther);
                    }
                } else if (params instanceof LineInfo) {
                    LineInfo line = (LineInfo) params;
                    phoneNumberView.setText(PhoneUtils.format(line.getNumber()));
                    phoneContainer.setVisibility(View.VISIBLE);
                    phoneIconView.setVisibility(View.VISIBLE);
                    TextViewUtils.adjustImageView(getContext(), phoneIconView);
                    if (line.getKind() == LineInfo.Kind.LIGNE_MOBILE) {
                        phoneIconView.setImageResource(DrawableResources.iconLineMobile);
                    } else {
                        phoneIconView.setImageResource(DrawableResources.iconLineOther);
                    }
                } else {
                    // Any other first value, such as null or an Integer, hides both the number
                    // container and the icon.
                    phoneContainer.setVisibility(View.GONE);
                    phoneIconView.setVisibility(View.GONE);
                }
            }

            // Override message
            if (secondaryParam instanceof String) {
                // Any String replaces the message, even an empty one, and a non-String second
                // value is ignored.
                message = (String) secondaryParam;
            }

            // Set on every call, so a null listener here clears a handler attached by an earlier
            // call.
            actionView.setOnClickListener(actionClickListener);

            titleView.setText(title);
            subtitleView.setText(subtitle);
            actionView.setText(action);
            messageView.setText(message);
            // Forced visible so that an earlier state cannot leave the message hidden.
            messageView.setVisibility(View.VISIBLE);
            logoView.setImageResource(drawableRes);

        }

    }
}
