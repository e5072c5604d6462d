/*
 * Stand-in for the phone-auth part of the play services (the SMS Retriever API can't be had here):
 * only the broadcast action and the extras' keys that the app's SMS consent receiver reads, under
 * the names the platform's SMS retriever broadcast uses.
 */
package com.google.android.gms.auth.api.phone;

public final class SmsRetriever {

    /** The action of the broadcast sent when a matching SMS arrives or the wait times out. */
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";

    /** The key of the broadcast's status (a common.api.Status). */
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";

    /** The key of the intent that asks the user's consent to read the SMS. */
    public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";

    private SmsRetriever() {
    }
}
