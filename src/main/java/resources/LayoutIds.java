package resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int paiementTierOptionAchatItem = com.welvelia.android.redmoncompte.R.layout.paiement_tier_option_achat_item;
}
