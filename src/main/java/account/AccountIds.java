package account;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class AccountIds {
    private AccountIds() {
    }

    public static final int account_login_help_layout = com.welvelia.android.redmoncompte.R.id.account_login_help_layout;
}
