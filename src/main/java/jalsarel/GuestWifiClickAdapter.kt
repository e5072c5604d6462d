package jalsarel

/**
 * Forwards click events to the fragment's guest wifi click listener.
 */
private class GuestWifiClickAdapter(
    private val fragment: JalsaRelAccessControlFragment
) : (Boolean) -> Unit {

    /**
     * Passes the toggle's new enabled state on unchanged.
     */
    override fun invoke(enabled: Boolean) {
        fragment.guestWifiClickListener(enabled)
    }
}
