package res;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class AccountIds {
    private AccountIds() {
    }

    public static final int forgotPassword = com.welvelia.android.redmoncompte.R.id.forgotPassword;
    public static final int login = com.welvelia.android.redmoncompte.R.id.login;
    public static final int loginHelp = com.welvelia.android.redmoncompte.R.id.loginHelp;
    public static final int navHost = com.welvelia.android.redmoncompte.R.id.navHost;
}
