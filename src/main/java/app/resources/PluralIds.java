package app.resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class PluralIds {
    private PluralIds() {
    }

    public static final int order_product_count = com.welvelia.android.redmoncompte.R.plurals.order_product_count;
}
