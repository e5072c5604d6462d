package jalsarel

/**
 * Forwards link clicks to the fragment's link click listener.
 */
private class LinkClickAdapterAlt(
    private val fragment: JalsaRelAccessControlFragment
) : (String, String?) -> Unit {

    /**
     * A null title is forwarded as-is along with the url.
     */
    override fun invoke(url: String, title: String?) {
        fragment.onLinkClickListener(url, title)
    }
}
