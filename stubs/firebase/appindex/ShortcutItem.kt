package appindex

/** Stand-in for the app index's item (see [ShortcutIndexer]): a screen's name and the link that opens it. */
data class ShortcutItem(val name: String, val url: String)
