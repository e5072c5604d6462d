package resources;

/**
 * The chat SDK's color resource ids that its code names through this holder; each forwards to the
 * resource aapt builds from src/main/res (the chat's resources, in their plainest form).
 */
public final class ChatColors {
    private ChatColors() {
    }

    public static final int button_gray = com.welvelia.android.redmoncompte.R.color.dmx_button_gray;
    public static final int button_gray_disabled = com.welvelia.android.redmoncompte.R.color.dmx_button_gray_disabled;
    public static final int dialogNegativeButton = com.welvelia.android.redmoncompte.R.color.dmx_dialog_negative_button;
    public static final int dialogPositiveButton = com.welvelia.android.redmoncompte.R.color.dmx_dialog_positive_button;
    public static final int dialogText = com.welvelia.android.redmoncompte.R.color.dmx_dialog_text;
    public static final int msx_message_bg_selected = com.welvelia.android.redmoncompte.R.color.msx_message_bg_selected;
    public static final int primary = com.welvelia.android.redmoncompte.R.color.dmx_primary;
}
