package app.resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class StyleIds2 {
    private StyleIds2() {
    }

    public static final int SwitchTextAppearance = com.welvelia.android.redmoncompte.R.style.SwitchTextAppearance;
    public static final int authorizedPurchaseLabel = com.welvelia.android.redmoncompte.R.style.authorizedPurchaseLabel;
    public static final int consoValue = com.welvelia.android.redmoncompte.R.style.consoValue;
    public static final int dialogLineTextAppearance = com.welvelia.android.redmoncompte.R.style.dialogLineTextAppearance;
    public static final int dialog_default = com.welvelia.android.redmoncompte.R.style.dialog_default;
    public static final int resiliate_link_single = com.welvelia.android.redmoncompte.R.style.resiliate_link_single;
}
