package com.dalrera.android.services.common.api.data

import org.json.JSONObject

/**
 * The user's key/values attached to the tracking events: the line's ASC id, the line number, the
 * order reference, the customer's other identifiers and identity, and custom keys. Each is null
 * when unknown.
 */
class KvData private constructor(
    val idAsc: String?,
    val line: String?,
    val order: String?,
    val siebelId: String?,
    val procableId: String?,
    val msisdn: String?,
    val ottId: String?,
    val omtId: String?,
    val identity: String?,
    val customKvMap: Map<String, String>?
) {

    /** The known values, keyed by name (unknown ones are left out). */
    fun createJsonObject(): JSONObject {
        val json = JSONObject()
        KEYS.zip(values()).forEach { (key, value) -> if (value != null) json.put(key, value) }
        if (!customKvMap.isNullOrEmpty()) json.put(KEY_CUSTOM, JSONObject(customKvMap))
        return json
    }

    private fun values(): List<String?> = listOf(idAsc, line, order, siebelId, procableId, msisdn, ottId, omtId, identity)

    override fun toString(): String = "KvData${createJsonObject()}"

    class Builder internal constructor() {
        private val values = HashMap<String, String?>()
        private val custom = LinkedHashMap<String, String>()

        fun idAscKeyValue(value: String?): Builder = put(KEY_ID_ASC, value)

        fun lineKeyValue(value: String?): Builder = put(KEY_LINE, value)

        fun orderKeyValue(value: String?): Builder = put(KEY_ORDER, value)

        /** Takes the values stored in a JSON object made by [createJsonObject]. */
        fun identityKeyValue(value: String?): Builder = put(KEY_IDENTITY, value)

        fun customKeyValue(key: String, value: String): Builder = apply { custom[key] = value }

        fun fromJson(json: JSONObject): Builder = apply {
            KEYS.forEach { key -> if (json.has(key) && !json.isNull(key)) values[key] = json.optString(key) }
            json.optJSONObject(KEY_CUSTOM)?.let { c -> c.keys().forEach { k -> custom[k] = c.optString(k) } }
        }

        /** Takes the known values of data over the ones set so far. */
        fun addOrOverrideData(data: KvData): Builder = apply {
            KEYS.zip(data.values()).forEach { (key, value) -> if (value != null) values[key] = value }
            data.customKvMap?.let { custom.putAll(it) }
        }

        fun build(): KvData = KvData(
            values[KEY_ID_ASC], values[KEY_LINE], values[KEY_ORDER], values[KEY_SIEBEL_ID],
            values[KEY_PROCABLE_ID], values[KEY_MSISDN], values[KEY_OTT_ID], values[KEY_OMT_ID],
            values[KEY_IDENTITY], custom.takeIf { it.isNotEmpty() }?.toMap()
        )

        private fun put(key: String, value: String?): Builder = apply { values[key] = value }
    }

    companion object {
        private const val KEY_ID_ASC = "idAsc"
        private const val KEY_LINE = "line"
        private const val KEY_ORDER = "order"
        private const val KEY_SIEBEL_ID = "siebelId"
        private const val KEY_PROCABLE_ID = "procableId"
        private const val KEY_MSISDN = "msisdn"
        private const val KEY_OTT_ID = "ottId"
        private const val KEY_OMT_ID = "omtId"
        private const val KEY_IDENTITY = "identity"
        private const val KEY_CUSTOM = "custom"
        private val KEYS = listOf(KEY_ID_ASC, KEY_LINE, KEY_ORDER, KEY_SIEBEL_ID, KEY_PROCABLE_ID, KEY_MSISDN, KEY_OTT_ID, KEY_OMT_ID, KEY_IDENTITY)

        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
