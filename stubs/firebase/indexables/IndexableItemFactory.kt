package indexables

import appindex.ShortcutItem

/** Stand-in for the app index's item builder (see appindex.ShortcutIndexer): a plain item of a name and a link. */
object IndexableItemFactory {
    @JvmStatic
    fun create(name: String, url: String): ShortcutItem = ShortcutItem(name, url)
}
