package privacy.ui

/**
 * What the privacy consent screens ask of their host: opening a link the user tapped (privacy
 * policy, cookie notice) from the consents footer.
 */
fun interface PrivacyActionListener {
    fun onLinkClicked(link: String)
}
