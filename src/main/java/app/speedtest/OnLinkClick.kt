package app.speedtest

/** A tap on a help link of the speed test screens: the link and its page reference, if any. */
typealias OnLinkClick = (link: String, linkPageRef: String?) -> Unit
