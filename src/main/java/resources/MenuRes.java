package resources;

/**
 * The chat SDK's menu resource ids that its code names through this holder; each forwards to the
 * resource aapt builds from src/main/res (the chat's resources, in their plainest form).
 */
public final class MenuRes {
    private MenuRes() {
    }

    public static final int attachment_menu = com.welvelia.android.redmoncompte.R.menu.dmx_attachment_menu;
}
