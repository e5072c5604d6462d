package resources;

/** Colours that the add-account screens name through this holder; each forwards to the resource aapt builds. */
public final class AccountColors {
    private AccountColors() {
    }

    public static final int TINT = com.welvelia.android.redmoncompte.R.color.account_tint;
}
