/*
 * Gathers string ids into static fields named exactly like their resources. These are ids, not
 * text, so a caller resolves each one before showing it. The numbered fields make fixed pairs of
 * title and text.
 */
package resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class StringIds {
    /**
     * The private constructor leaves the static ids as the holder's only use.
     */
    private StringIds() {
    }

    /**
     * bulletNegativeDescription and bulletPositiveDescription are two separate strings, one for
     * each sign.
     */
    public static final int bulletNegativeDescription = com.welvelia.android.redmoncompte.R.string.bulletNegativeDescription;
    public static final int bulletPositiveDescription = com.welvelia.android.redmoncompte.R.string.bulletPositiveDescription;
    public static final int createSecondaryAccountButton = com.welvelia.android.redmoncompte.R.string.createSecondaryAccountButton;
    /**
     * The fields hold two negative pairs and three positive pairs of title and text. Adding
     * another point means a new resource and a new pair of fields here.
     */
    public static final int negativePoint1Text = com.welvelia.android.redmoncompte.R.string.negativePoint1Text;
    public static final int negativePoint1Title = com.welvelia.android.redmoncompte.R.string.negativePoint1Title;
    public static final int negativePoint2Text = com.welvelia.android.redmoncompte.R.string.negativePoint2Text;
    public static final int negativePoint2Title = com.welvelia.android.redmoncompte.R.string.negativePoint2Title;
    /**
     * negativePointsIntro has no positive counterpart among these fields.
     */
    public static final int negativePointsIntro = com.welvelia.android.redmoncompte.R.string.negativePointsIntro;
    public static final int positivePoint1Text = com.welvelia.android.redmoncompte.R.string.positivePoint1Text;
    public static final int positivePoint1Title = com.welvelia.android.redmoncompte.R.string.positivePoint1Title;
    public static final int positivePoint2Text = com.welvelia.android.redmoncompte.R.string.positivePoint2Text;
    public static final int positivePoint2Title = com.welvelia.android.redmoncompte.R.string.positivePoint2Title;
    public static final int positivePoint3Text = com.welvelia.android.redmoncompte.R.string.positivePoint3Text;
    public static final int positivePoint3Title = com.welvelia.android.redmoncompte.R.string.positivePoint3Title;
    /**
     * secondaryAccountDetailsTitle and secondaryAccountInfoMessage are separate from
     * createSecondaryAccountButton, so each of the three can be worded on its own.
     */
    public static final int secondaryAccountDetailsTitle = com.welvelia.android.redmoncompte.R.string.secondaryAccountDetailsTitle;
    public static final int secondaryAccountInfoMessage = com.welvelia.android.redmoncompte.R.string.secondaryAccountInfoMessage;
}
