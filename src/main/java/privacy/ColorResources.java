package privacy;

/**
 * Colour ids that the privacy code names through this holder (beside {@link StringResources});
 * each forwards to the resource aapt builds from src/main/res.
 */
public final class ColorResources {
    private ColorResources() {
    }

    public static final int consentYes = com.welvelia.android.redmoncompte.R.color.consent_yes;
    public static final int consentNo = com.welvelia.android.redmoncompte.R.color.consent_no;
    public static final int consentNeutral = com.welvelia.android.redmoncompte.R.color.consent_neutral;
}
