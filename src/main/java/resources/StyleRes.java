package resources;

/**
 * The chat SDK's style resource ids that its code names through this holder; each forwards to the
 * resource aapt builds from src/main/res (the chat's resources, in their plainest form).
 */
public final class StyleRes {
    private StyleRes() {
    }

    public static final int MsxActionBarDescription = com.welvelia.android.redmoncompte.R.style.dmx_msx_action_bar_description;
    public static final int alertDialog = com.welvelia.android.redmoncompte.R.style.dmx_alert_dialog;
    public static final int dateTextAppearance = com.welvelia.android.redmoncompte.R.style.dmx_date_text_appearance;
}
