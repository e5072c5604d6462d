package resources;

/** Drawables that the add-account screens name through this holder; each forwards to the resource aapt builds. */
public final class AccountDrawables {
    private AccountDrawables() {
    }

    public static final int VALID_ICON = com.welvelia.android.redmoncompte.R.drawable.account_valid_icon;
}
