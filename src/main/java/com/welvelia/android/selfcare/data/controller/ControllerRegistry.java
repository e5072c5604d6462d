/*
 * Declares the single source from which callers get each of the app's controllers, together with
 * activity hooks (attach, detach, pause) and calls that act on the controllers as a group
 * (initAll, resumeAll, onPause, release). Which instances come back, and when they are built, is
 * left to implementations. Several getters return a type other than their name suggests:
 * getNotificationController gives a JalsaRelViewModel, getAccountController a
 * RdvConsultationController and getRemoteConfigController a LineRefresher. Find callers by return
 * type as well as by name.
 */
package com.welvelia.android.selfcare.data.controller;

import android.app.Activity;

import app.activation5.LineRefresher;

import tag.cache.TagCache;

public interface ControllerRegistry {

    void attachActivity( Activity activity );

    void detachActivity( Activity activity );

    void pauseActivity( Activity activity );

    MitanixChatManager getMitanixChatManager();

    FactureDataController getFactureDataController();

    StargetBannerController getStargetBannerController();

    DataController getDataController();

    DashboardController getDashboardController();

    com.welvelia.android.selfcare.data.controller.JalsaRelViewModel getNotificationController();

    CallActions getCallActions();

    RdvConsultationController getAccountController();

    com.welvelia.android.selfcare.data.controller.OptinManager getOptinManager();

    ServiceProvider getContractController();

    com.welvelia.android.selfcare.data.controller.DefaultCallController getDefaultCallController();

    com.welvelia.android.selfcare.data.controller.ExtendedUsersController getExtendedUsersController();

    com.welvelia.android.selfcare.data.controller.ConsoDataController getConsoDataController();

    com.welvelia.android.selfcare.data.controller.ServicesController getServicesController();

    com.welvelia.android.selfcare.preferences.multipreferences.MultiPreferences getMultiPreferences();

    LineRefresher getRemoteConfigController();

    TagCache getTagCache();

    RemoteConfigBase getRemoteConfigBase();

    accounts.NetworkCountryProvider getNetworkCountryProvider();

    ServiceDataController getServiceDataController();

    SessionUserController getLineSelectionController();

    /** The holder of the selected line and its state, as the session callers name it. */
    default SessionUserController getSessionStore() {
        // This is a default method, so implementations supply only getLineSelectionController and
        // both names yield whatever that method returns. Overriding getSessionStore alone would
        // make the two names disagree.
        return getLineSelectionController();
    }

    com.welvelia.android.selfcare.data.controller.ContractController getContractRelay();

    ConfigurationDataController getConfigurationDataController();

    ReferenceDataController getReferenceDataController();

    void onPause();

    void initAll();

    void resumeAll();

    void release();

    ControllerHub getControllerHub();

    PersonalInfoController getPersonalInfoController();

    SdkController getSdkController();

    AccountSessionController getAccountSessionController();

    StatisticsTracker getStatisticsTracker();

    MessagerieController getMessagerieController();

    MessageClientManager getMessageClient();

    CockpitController getCockpitController();

    ActivationDiagnosticController getActivationDiagnosticController();

    ConsoController getConsoController();

    TerminalInfoController getTerminalInfoController();

    DeepLinkController getDeepLinkController();
}
