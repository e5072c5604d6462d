/*
 * Holds the drawable resource id used as the alerting icon.
 */
package com.dalrera.android.services.alerting.ui;

public abstract class AlertingIcons {
    public static int alertingIcon = R.drawable.asa_selfcare_ic_notif;
}
