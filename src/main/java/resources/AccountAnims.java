package resources;

/** Animations that the add-account screens name through this holder; each forwards to the resource aapt builds. */
public final class AccountAnims {
    private AccountAnims() {
    }

    public static final int media_item_animation = com.welvelia.android.redmoncompte.R.anim.account_media_item_animation;
}
