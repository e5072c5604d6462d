package deeplinks

/**
 * The links of the screens the app indexes (AppIndexingService): the app's own links, which its
 * launcher opens on the screen of their path (the dashboard, consumption, bills, plan).
 */
object UrlProvider {
    private const val PREFIX = "brandapp://alert"

    @JvmStatic
    fun getAccountUrl(): String = "$PREFIX/dashboard"

    @JvmStatic
    fun getConsoUrl(): String = "$PREFIX/conso"

    @JvmStatic
    fun getInvoiceUrl(): String = "$PREFIX/factures"

    @JvmStatic
    fun getPackageUrl(): String = "$PREFIX/offre"
}
