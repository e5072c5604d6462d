/*
 * Gathers string resource ids as static int fields so that code in this package reaches the
 * generated R.string class through one place. The class keeps no state and has no methods, so
 * callers only read its fields.
 */
package privacy;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class StringResources {
    /**
     * The private constructor keeps the holder from being instantiated. Every member is static, so
     * an instance would carry nothing.
     */
    private StringResources() {
    }

    /**
     * Each field copies the id that the resource build assigned to the string of the same name. A
     * string that is added or renamed in the resources therefore also needs a matching field here
     * before code can name it through this class.
     */
    public static final int ACCEPT_ALL = com.welvelia.android.redmoncompte.R.string.ACCEPT_ALL;
    public static final int ANALYTICS_KEY = com.welvelia.android.redmoncompte.R.string.ANALYTICS_KEY;
    public static final int GENERIC_ERROR = com.welvelia.android.redmoncompte.R.string.GENERIC_ERROR;
    public static final int NETWORK_ERROR = com.welvelia.android.redmoncompte.R.string.NETWORK_ERROR;
    public static final int PRIVACY_CONSENTS_SCREEN_HEADER_TITLE = com.welvelia.android.redmoncompte.R.string.PRIVACY_CONSENTS_SCREEN_HEADER_TITLE;
    public static final int REFUSE_ALL = com.welvelia.android.redmoncompte.R.string.REFUSE_ALL;
    public static final int SELECT_ALL_CONSENTS = com.welvelia.android.redmoncompte.R.string.SELECT_ALL_CONSENTS;
    public static final int SETTINGS_SAVED = com.welvelia.android.redmoncompte.R.string.SETTINGS_SAVED;
    public static final int SUBMIT = com.welvelia.android.redmoncompte.R.string.SUBMIT;
    /**
     * Field names keep the exact spelling of the resource names, mixing upper case, camel case and
     * underscores, because each one must match its R.string entry.
     */
    public static final int acceptButton = com.welvelia.android.redmoncompte.R.string.acceptButton;
    public static final int consentNeutralState = com.welvelia.android.redmoncompte.R.string.consentNeutralState;
    public static final int consentNoState = com.welvelia.android.redmoncompte.R.string.consentNoState;
    public static final int consentYesState = com.welvelia.android.redmoncompte.R.string.consentYesState;
    public static final int consent_answer_event_key = com.welvelia.android.redmoncompte.R.string.consent_answer_event_key;
    public static final int consent_saved_event_type = com.welvelia.android.redmoncompte.R.string.consent_saved_event_type;
    public static final int firstButtonLabel = com.welvelia.android.redmoncompte.R.string.firstButtonLabel;
    public static final int firstLinkLabel = com.welvelia.android.redmoncompte.R.string.firstLinkLabel;
    public static final int iconDescription = com.welvelia.android.redmoncompte.R.string.iconDescription;
    public static final int privacy_parcours_key = com.welvelia.android.redmoncompte.R.string.privacy_parcours_key;
    public static final int privacy_submit_answers_event = com.welvelia.android.redmoncompte.R.string.privacy_submit_answers_event;
    public static final int privacy_update_parcours_event = com.welvelia.android.redmoncompte.R.string.privacy_update_parcours_event;
    public static final int refuseButton = com.welvelia.android.redmoncompte.R.string.refuseButton;
    public static final int secondButtonLabel = com.welvelia.android.redmoncompte.R.string.secondButtonLabel;
    public static final int secondLinkLabel = com.welvelia.android.redmoncompte.R.string.secondLinkLabel;
    public static final int showAbout = com.welvelia.android.redmoncompte.R.string.showAbout;
    /**
     * Removing a resource while a field here still names it breaks the build, because the R.string
     * reference no longer resolves.
     */
    public static final int warningBeforeKillApp = com.welvelia.android.redmoncompte.R.string.warningBeforeKillApp;
}
