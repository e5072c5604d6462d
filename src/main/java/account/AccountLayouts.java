package account;

/**
 * Layout ids that the account screens name through this holder (beside {@link AccountIds}); each
 * forwards to the layout aapt builds from src/main/res.
 */
public final class AccountLayouts {
    private AccountLayouts() {
    }

    public static final int account_login_help = com.welvelia.android.redmoncompte.R.layout.account_login_help;
    public static final int account_login_help_text_header = com.welvelia.android.redmoncompte.R.layout.account_login_help_text_header;
    public static final int account_login_help_text = com.welvelia.android.redmoncompte.R.layout.account_login_help_text;
    /** The add-account login's list of the device's accounts (the platform's plain drop-down row). */
    public static final int DROPDOWN_ITEM = android.R.layout.simple_dropdown_item_1line;
    public static final int media_radio_button = com.welvelia.android.redmoncompte.R.layout.account_media_radio_button;
}
