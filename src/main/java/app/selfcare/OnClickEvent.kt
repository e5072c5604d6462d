package app.selfcare

/**
 * A link click: the link's url and its optional name (the tracking name of the click).
 */
typealias OnClickEvent = (String, String?) -> Unit
