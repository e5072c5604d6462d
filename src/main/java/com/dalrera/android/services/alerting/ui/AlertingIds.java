package com.dalrera.android.services.alerting.ui;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class AlertingIds {
    private AlertingIds() {
    }

    public static final int alertCloseButton = com.welvelia.android.redmoncompte.R.id.alertCloseButton;
    public static final int alertWebView = com.welvelia.android.redmoncompte.R.id.alertWebView;
    public static final int fragmentContainer = com.welvelia.android.redmoncompte.R.id.fragmentContainer;
}
