package app;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class StringResources {
    private StringResources() {
    }

    public static final int account_action_primary = com.welvelia.android.redmoncompte.R.string.account_action_primary;
    public static final int account_action_secondary = com.welvelia.android.redmoncompte.R.string.account_action_secondary;
    public static final int offer_info = com.welvelia.android.redmoncompte.R.string.offer_info;
    public static final int reinit_data_done = com.welvelia.android.redmoncompte.R.string.reinit_data_done;
    public static final int reinit_data_loading = com.welvelia.android.redmoncompte.R.string.reinit_data_loading;
}
