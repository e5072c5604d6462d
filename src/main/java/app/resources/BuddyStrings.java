package app.resources;

/**
 * The snackbar texts shown after an appointment's access information is sent (IntercomViewModel).
 */
public final class BuddyStrings {
    public static final int updateFailedMessage = com.welvelia.android.redmoncompte.R.string.start_appointment_update_failed;
    public static final int updateSucceededMessage = com.welvelia.android.redmoncompte.R.string.start_appointment_update_succeeded;

    private BuddyStrings() {
    }
}
