package services;

/**
 * The string resources the push router formats its analytics events with (event type, keys and
 * values of a push received, displayed, called back, or of an unknown push version).
 */
public final class AlertStrings {
    private AlertStrings() {
    }

    public static final int eventTypeFormat = com.welvelia.android.redmoncompte.R.string.alerting_event_type_format;
    public static final int receivedEventKey = com.welvelia.android.redmoncompte.R.string.alerting_event_received_key;
    public static final int receivedEventValueFormat = com.welvelia.android.redmoncompte.R.string.alerting_event_received_value_format;
    public static final int allowedKvKey = com.welvelia.android.redmoncompte.R.string.alerting_event_allowed_kv_key;
    public static final int displayEventKey = com.welvelia.android.redmoncompte.R.string.alerting_event_display_key;
    public static final int displayEventValueFormat = com.welvelia.android.redmoncompte.R.string.alerting_event_display_value_format;
    public static final int callbackEventKey = com.welvelia.android.redmoncompte.R.string.alerting_event_callback_key;
    public static final int callbackEventValueFormat = com.welvelia.android.redmoncompte.R.string.alerting_event_callback_value_format;
    public static final int versionErrorEventKey = com.welvelia.android.redmoncompte.R.string.alerting_event_version_error_key;
}
