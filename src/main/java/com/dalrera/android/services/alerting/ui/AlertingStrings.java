/*
 * Gathers the string resource ids for alerting errors, action labels, notifications and permission
 * prompts, so callers read one shared place.
 */
package com.dalrera.android.services.alerting.ui;

public abstract class AlertingStrings {
    /**
     * The fields are not final, so any code can point one at another resource before it is read.
     */
    public static int errorTitle = R.string.to_alerting_common_errorTitle;
    public static int errorMessage = R.string.to_alerting_common_errorMessage;
    public static int retryLabel = R.string.to_alerting_common_errorRetry;
    public static int dismissLabel = R.string.to_alerting_common_dismiss;
    public static int openLabel = R.string.to_alerting_common_open;
    public static int closeLabel = R.string.to_alerting_common_close;
    public static int notificationTitle = R.string.to_alerting_common_notificationTitle;
    public static int notificationMessage = R.string.to_alerting_common_notificationMessage;
    public static int permissionTitle = R.string.to_alerting_common_permissionTitle;
    public static int permissionMessage = R.string.to_alerting_common_permissionMessage;
}
