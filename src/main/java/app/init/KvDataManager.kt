package app.init

import com.dalrera.android.services.common.api.data.KvData

/**
 * Holds the user's key/values (line, ASC id, order) that go with the tracking events: the
 * statistics set them when the selected line changes and clear them when there is none.
 */
class KvDataManager private constructor() {

    /** The current key/values; null when reset. */
    @Volatile
    var kvData: KvData? = null
        private set

    fun updateKvData(data: KvData) {
        kvData = data
    }

    fun resetKvData() {
        kvData = null
    }

    companion object {
        private val instance = KvDataManager()

        @JvmStatic
        fun getInstance(): KvDataManager = instance
    }
}
