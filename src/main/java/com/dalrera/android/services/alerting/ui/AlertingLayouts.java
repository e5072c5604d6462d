package com.dalrera.android.services.alerting.ui;

/** Layout ids that the alert screens name through this holder; each forwards to the layout aapt builds. */
public final class AlertingLayouts {
    private AlertingLayouts() {
    }

    public static final int alertDialog = com.welvelia.android.redmoncompte.R.layout.alert_dialog;
    public static final int alertWebView = com.welvelia.android.redmoncompte.R.layout.alert_web_view;
}
