package wh;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class StringResources {
    private StringResources() {
    }

    public static final int dashboardDefaultMessage = com.welvelia.android.redmoncompte.R.string.dashboardDefaultMessage;
    public static final int wrongAppActionAlternative = com.welvelia.android.redmoncompte.R.string.wrongAppActionAlternative;
    public static final int wrongAppActionDefault = com.welvelia.android.redmoncompte.R.string.wrongAppActionDefault;
    public static final int wrongAppMessageEtMoi = com.welvelia.android.redmoncompte.R.string.wrongAppMessageEtMoi;
    public static final int wrongAppMessageMonCompte = com.welvelia.android.redmoncompte.R.string.wrongAppMessageMonCompte;
    public static final int wrongAppSubtitleEtMoi = com.welvelia.android.redmoncompte.R.string.wrongAppSubtitleEtMoi;
    public static final int wrongAppSubtitleMonCompte = com.welvelia.android.redmoncompte.R.string.wrongAppSubtitleMonCompte;
    public static final int wrongAppTitleEtMoi = com.welvelia.android.redmoncompte.R.string.wrongAppTitleEtMoi;
    public static final int wrongAppTitleMonCompte = com.welvelia.android.redmoncompte.R.string.wrongAppTitleMonCompte;
}
