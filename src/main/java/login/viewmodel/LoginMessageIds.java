package login.viewmodel;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class LoginMessageIds {
    private LoginMessageIds() {
    }

    public static final int blankLoginError = com.welvelia.android.redmoncompte.R.string.blankLoginError;
    public static final int networkError = com.welvelia.android.redmoncompte.R.string.networkError;
}
