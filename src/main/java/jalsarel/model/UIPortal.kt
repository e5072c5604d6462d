package jalsarel.model

import java.util.concurrent.ConcurrentHashMap

/**
 * The values the screens show for their numbered items (80: the unread messages count), as the
 * controllers last notified them.
 */
class UIPortal private constructor() {

    private val items = ConcurrentHashMap<Int, String>()

    fun notifyItem(item: Int, value: String) {
        items[item] = value
    }

    companion object {
        private val instance = UIPortal()

        @JvmStatic
        fun getInstance(): UIPortal = instance
    }
}
