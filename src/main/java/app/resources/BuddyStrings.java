package app.resources;

/**
 * The snackbar texts shown after an appointment's access information is sent (IntercomViewModel).
 */
public final class BuddyStrings {
    public static final int updateFailedMessage = com.welvelia.android.redmoncompte.R.string.start_appointment_update_failed;
    public static final int updateSucceededMessage = com.welvelia.android.redmoncompte.R.string.start_appointment_update_succeeded;

    // The dashboard header's greeting (day, evening) and the syvazo callback screen's header.
    public static final int greetingBonjour = com.welvelia.android.redmoncompte.R.string.dashboard_greeting_day;
    public static final int greetingDefault = com.welvelia.android.redmoncompte.R.string.dashboard_greeting_evening;
    public static final int syvazoCallbackHeader = com.welvelia.android.redmoncompte.R.string.syvazo_callback_header;

    // The Vinci finalization's exit confirmation dialog.
    public static final int vinci_finalization_exit_process_title = com.welvelia.android.redmoncompte.R.string.vinci_finalization_exit_process_title;
    public static final int vinci_finalization_exit_process_message = com.welvelia.android.redmoncompte.R.string.vinci_finalization_exit_process_message;
    public static final int exit_process_confirm_label = com.welvelia.android.redmoncompte.R.string.exit_process_confirm_label;
    public static final int exit_process_dismiss_label = com.welvelia.android.redmoncompte.R.string.exit_process_dismiss_label;

    private BuddyStrings() {
    }
}
