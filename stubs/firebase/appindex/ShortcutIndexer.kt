package appindex

import android.content.Context
import android.content.SharedPreferences

/**
 * Stand-in for the device's app index (the search service the app hands its main screens to, which
 * can't be had here): the items indexed are kept on the device, one entry per name, in this
 * indexer's own preferences file; clearing drops them all.
 */
class ShortcutIndexer private constructor(private val store: SharedPreferences) {

    /** Drops every item indexed before. */
    fun clear() {
        store.edit().clear().apply()
    }

    /** Indexes the items: an item of a name already indexed takes its place. */
    fun index(items: Array<ShortcutItem>) {
        val editor = store.edit()
        items.forEach { editor.putString(it.name, it.url) }
        editor.apply()
    }

    /** The items indexed now. */
    fun items(): List<ShortcutItem> = store.all.map { (name, url) -> ShortcutItem(name, url as String) }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ShortcutIndexer =
            ShortcutIndexer(context.applicationContext.getSharedPreferences("app_index", Context.MODE_PRIVATE))
    }
}
