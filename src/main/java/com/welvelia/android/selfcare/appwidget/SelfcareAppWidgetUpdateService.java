/*
 * Refreshes a home-screen widget in the background: onHandleWork records whether the request came
 * from the widget, then refreshWidget checks the widget is enabled, logs an analytics event and,
 * for an authenticated account, loads widget data and hands it to the subclass through
 * updateWidgetViews. fetchWidgetData either renews the token and downloads fresh data or reads the
 * stored copy. It also saves any fresh data it parses. The static fromAppWidget flag is shared by
 * every instance and links these steps. onCreate must have set application before any work is
 * handled.
 */
package com.welvelia.android.selfcare.appwidget;

import analytics.AnalyticsTracker;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dalrera.android.services.account.api.repository.ITokenProvider;
import com.welvelia.android.common.exception.SFRException;
import app.resources.SelfcareApplication;
import com.welvelia.android.selfcare.data.controller.ConnectionController;
import com.welvelia.android.selfcare.data.controller.SelfcareController;
import com.welvelia.android.selfcare.webservice.SFRMonCompteException;
import com.welvelia.android.selfcare.webservice.WebServiceClient;

import account.UserAccount;
import offer.OfferDetails;
import flavor.AppConfig;
import org.slf4j.LoggerFactory;
import widgetdata.WidgetData;
import subscription.SubscriptionInfo;
import tracking.TrackingEvent;
import resources.StringResources;
import brand.Brand;

/**
 * Service used to update AppWidgets. Extend this class and implement
 * {@link #updateWidgetViews(String, String, WidgetData , int)} method.
 */
public abstract class SelfcareAppWidgetUpdateService extends JobIntentService {

    static {
        LoggerFactory.getLogger(SelfcareAppWidgetUpdateService.class);
    }

    /**
     * Static, so it outlives a single service instance. It is set in onHandleWork and cleared only
     * after fresh data parses to a non-null result, so a failed download leaves it true and the
     * next update tries the network again.
     */
    private static boolean fromAppWidget = false;
    private SelfcareApplication application;

    protected abstract boolean isWidgetEnabled();

    /**
     * Called first with nulls and -1 to reset the views before loading. It is called with nulls
     * and 0 when the account is not authenticated. The first argument receives the offer message,
     * not a package name.
     */
    protected abstract void updateWidgetViews(String packageName,
                                              String accountLabel, WidgetData widgetData, int lineIndex);


    /**
     * Returns the selected subscription's index, or 0 when none is selected, while the flag is
     * set. Otherwise it returns the manager's stored line index. refreshWidget calls this after
     * fetchWidgetData, so after a successful download the flag is already false and the stored
     * index is used.
     */
    private int getSelectedLineIndex() {

        if (fromAppWidget) {
            SubscriptionInfo selectedSubscription = application.getServices().getSubscriptionManager().subscriptions.getSelectedSubscription();
            if (selectedSubscription != null) {
                return selectedSubscription.getIndex();
            } else {
                return 0;
            }
        } else {
            return application.getServices().getSubscriptionManager().subscriptions.getLineIndex();
        }
    }

    private WidgetData fetchWidgetData() {
        UserAccount userAccount = application.getServices().getSelfcareController().getUserAccount();
        // Token, web service and cached data all use the parent account, while session validity is
        // recorded on the user account.
        UserAccount account = userAccount.getParentAccount();
        WidgetData widgetData = null;

        ConnectionController.ConnectionDataController dataController = application.getServices().getConnectionController().dataController;
        // Refresh token/session if called from App Widget
        if (fromAppWidget) {
            // Clearing the token before refreshing forces a new one instead of reusing a cached
            // token.
            application.getTokenProvider().clearToken(account);
            try {
                application.getTokenProvider().refreshToken(account);
            } catch (Exception e) {
                // Credentials rejected: invalidate the session
                if (e instanceof ITokenProvider.GetTokenBadCredentialsException
                        || e instanceof ITokenProvider.GetTokenAccountLockedException
                        || e instanceof ITokenProvider.GetTokenBadLoginException
                        || e instanceof ITokenProvider.GetTokenBadPasswordException) {
                    // Only these credential failures mark the session invalid and persist it; any
                    // other refresh error is swallowed.
                    userAccount.setSessionValid(false);
                    application.getTokenProvider().saveAccount(userAccount);
                }
            }
            String rawData = null;
            // The network is tried only when a token exists after the refresh attempt.
            if (account.getToken() != null) {

                application.getWebServiceManager().setUserAccount(account);
                WebServiceClient webServiceClient = new WebServiceClient(application.getWebServiceManager(),
                        application.getApplicationContext());

                try {
                    rawData = webServiceClient.requestData(account);
                } catch (SFRMonCompteException e) {
                    // nothing to do
                }
            }
            // With no downloaded data, this falls back to the stored copy for the account.
            if (rawData == null) {
                widgetData = dataController.getWidgetData(account);
            } else {
                try {
                    widgetData = dataController.parseWidgetData(rawData);
                } catch (SFRException e) {
                    // nothing to do
                }
                // Raw data is saved only once it has parsed; a failed save is ignored and still
                // counts as a successful refresh.
                if (widgetData != null) {
                    try {
                        dataController.saveWidgetData(account, rawData);
                    } catch (Exception e) {
                        // Ignore
                    }
                    fromAppWidget = false;
                }
            }
        } else {
            widgetData = dataController.getWidgetData(account);
        }
        return widgetData;
    }

    @Override
    public void onHandleWork(Intent intent) {
        String source = intent.getStringExtra("SOURCE");
        // The extra is compared case-insensitively. A missing or different source leaves the flag
        // as it was.
        if (null != source && source.equalsIgnoreCase("APP_WIDGET")) {
            fromAppWidget = true;
        }
        refreshWidget();
    }

    /**
     * Refresh the widget.
     */
    public void refreshWidget() {
        // A disabled widget returns before the analytics event is tracked.
        if (isWidgetEnabled() == false) {
            return;
        }

        AnalyticsTracker analyticsTracker = application.getServices().getAnalyticsTracker();
        analyticsTracker.track(new TrackingEvent("widget", "update", null));

        SelfcareController selfcareController = application.getServices().getSelfcareController();
        UserAccount userAccount = selfcareController.getUserAccount();

        if (selfcareController.getLoginState() == null || !selfcareController.getLoginState().isLoggedIn()) {
            if (userAccount.isAuthenticated()) {

                // Views are reset before the possibly slow fetch; if no data comes back, they stay
                // in this reset state.
                updateWidgetViews(null, null, null, -1);

                WidgetData widgetData = fetchWidgetData();

                if (widgetData == null) {
                    return;
                }
                OfferDetails offerDetails = application.getServices().getOfferManager().offers.getOfferDetails(false);
                String message = null;
                // An offer whose status is "Non Dispo" yields no message. Brands other than these
                // two also leave the message null.
                if (offerDetails != null && !"Non Dispo".equals(offerDetails.getStatus())) {
                    Brand brand = AppConfig.brand;
                    if (brand == Brand.SFR_MON_COMPTE) {
                        message = application.getResources().getString(StringResources.widget_offer_sfr, offerDetails.getName(),
                                offerDetails.getDescription(), offerDetails.getStatus());
                    } else if (brand == Brand.RED_ET_MOI) {
                        message = application.getResources().getString(StringResources.widget_offer_red, offerDetails.getDescription());
                    }
                }
                int lineIndex = getSelectedLineIndex();
                updateWidgetViews(message, userAccount.getLabel(), widgetData, lineIndex);
            } else {
                updateWidgetViews(null, null, null, 0);
            }
        }
    }

    @Override
    public void onCreate() {
        // The application is cast and stored before super.onCreate, so it is set before any work
        // is handled.
        this.application = (SelfcareApplication) getApplicationContext();
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
