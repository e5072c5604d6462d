package app.theme;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int BACKGROUND_RES_ID = com.welvelia.android.redmoncompte.R.drawable.background_res_id;
    public static final int MIDDLE_ICON_RES_ID = com.welvelia.android.redmoncompte.R.drawable.middle_icon_res_id;
}
