/*
 * Holds one usage tag as a type, key and value, plus three key/value stores and reporting flags.
 * An event is made either field by field through createEvent or step by step through the Builder.
 * Both copy each store into a new LinkedHashMap, so insertion order is kept and the caller's maps
 * are not shared with the event. The Builder fills what it does not expose: identity, line and
 * order are null, and the install-referrer and prefix flags are false. An unset type or key
 * becomes "".
 */
package com.dalrera.android.services.common.api.data

/**
 * One usage tag: a type, a key and a value, with key/value stores of details (identified,
 * anonymous and verbose) and the flags that tell the event service how to report it.
 * Made with [newBuilder].
 */
class Event private constructor(
    val type: String,
    val key: String,
    val value: String?,
    val kvStore: MutableMap<String, String>,
    val anonymousKvStore: MutableMap<String, String>,
    val verboseKvStore: MutableMap<String, String>,
    val identity: String?,
    val line: String?,
    val order: String?,
    val durationInMs: Int?,
    val isExplicitReport: Boolean,
    val triggerRealtimeTagsUpload: Boolean,
    val installReferrerInKv: Boolean,
    val prefixTypeWithGroupConfigurationStat: Boolean,
    val prefixKeyWithGroupConfigurationStat: Boolean,
    val prefixValueWithGroupConfigurationStat: Boolean
) {

    /**
     * This is an exact comparison, so a type made by typeWs never counts as a view.
     */
    val isTypeView: Boolean get() = type == TYPE_VIEW

    val isTypeUserAction: Boolean get() = type == TYPE_USER_ACTION

    /**
     * Only the type, key, value and main store are printed; the anonymous and verbose stores and
     * the flags are left out.
     */
    override fun toString(): String = "Event(type=$type, key=$key, value=$value, kvStore=$kvStore)"

    companion object {
        const val TYPE_VIEW = "view"
        const val TYPE_USER_ACTION = "user_action"
        const val TYPE_ERROR = "error"
        const val TYPE_WS_PREFIX = "ws_"

        @JvmStatic
        fun newBuilder(): Builder = Builder()

        /**
         * Every field is set from the arguments, unlike build, which fixes several of them.
         */
        @JvmStatic
        fun createEvent(
            type: String,
            key: String,
            value: String?,
            kvStore: Map<String, String>,
            anonymousKvStore: Map<String, String>,
            verboseKvStore: Map<String, String>,
            identity: String?,
            line: String?,
            order: String?,
            durationInMs: Int?,
            isExplicitReport: Boolean,
            triggerRealtimeTagsUpload: Boolean,
            installReferrerInKv: Boolean,
            prefixTypeWithGroupConfigurationStat: Boolean,
            prefixKeyWithGroupConfigurationStat: Boolean,
            prefixValueWithGroupConfigurationStat: Boolean
        ): Event = Event(
            type, key, value,
            LinkedHashMap(kvStore), LinkedHashMap(anonymousKvStore), LinkedHashMap(verboseKvStore),
            identity, line, order, durationInMs,
            isExplicitReport, triggerRealtimeTagsUpload, installReferrerInKv,
            prefixTypeWithGroupConfigurationStat, prefixKeyWithGroupConfigurationStat, prefixValueWithGroupConfigurationStat
        )
    }

    class Builder {
        private var type: String? = null
        private var key: String? = null
        private var value: String? = null
        private val kvStore = LinkedHashMap<String, String>()
        private val anonymousKvStore = LinkedHashMap<String, String>()
        private val verboseKvStore = LinkedHashMap<String, String>()
        private var durationInMs: Int? = null
        /**
         * Events are not explicit reports unless this is set.
         */
        private var explicitReport = false
        /**
         * Realtime upload is requested by default; only setTriggerRealtimeTagsUpload(false) turns
         * it off.
         */
        private var triggerRealtimeTagsUpload = true

        /**
         * A null type is kept here and becomes "" at build.
         */
        fun type(type: String?): Builder = apply { this.type = type }

        fun typeView(): Builder = type(TYPE_VIEW)

        fun typeUserAction(): Builder = type(TYPE_USER_ACTION)

        fun typeError(): Builder = type(TYPE_ERROR)

        /** A web-service tag: the type is the service name behind the ws prefix. */
        fun typeWs(name: String?): Builder = type(TYPE_WS_PREFIX + name)

        fun key(key: String?): Builder = apply { this.key = key }

        /** 0 for a call that succeeded, anything else for a failed one. */
        fun keyWs(status: Int): Builder = key(if (status == 0) KEY_OK else KEY_KO)

        fun value(value: String?): Builder = apply { this.value = value }

        /**
         * For example, valueError(404, "not found") gives the value "404_not found", and
         * valueError(500, null) gives "500".
         */
        fun valueError(code: Int, message: String?): Builder = value(formatError(code, message))

        /**
         * A null value adds nothing and leaves any earlier entry under that key; a non-null value
         * replaces it.
         */
        fun addToKvStore(key: String, value: String?): Builder = apply {
            if (value != null) kvStore[key] = value
        }

        /** Keeps the class and message of a failure under "exception". */
        fun addToKvStore(throwable: Throwable?): Builder = apply {
            // For example, an IOException whose message is "timeout" is stored as "IOException:
            // timeout". A second call replaces the first entry.
            if (throwable != null) kvStore[KV_EXCEPTION] = formatValue(throwable.javaClass.simpleName, throwable)
        }

        /**
         * The message goes under "error"; a null message adds nothing.
         */
        fun addErrorToKvStore(message: String?): Builder = addToKvStore(KV_ERROR, message)

        fun addVerboseToKvStore(key: String, value: String?): Builder = apply {
            if (value != null) verboseKvStore[key] = value
        }

        /**
         * Entries of the given map replace any existing ones with the same keys; a null map
         * changes nothing.
         */
        fun kvStore(kvStore: Map<String, String>?): Builder = apply {
            if (kvStore != null) this.kvStore.putAll(kvStore)
        }

        fun addAnonymousToKvStore(key: String, value: String?): Builder = apply {
            if (value != null) anonymousKvStore[key] = value
        }

        fun anonymousKvStore(kvStore: Map<String, String>?): Builder = apply {
            if (kvStore != null) anonymousKvStore.putAll(kvStore)
        }

        fun verboseKvStore(kvStore: Map<String, String>?): Builder = apply {
            if (kvStore != null) verboseKvStore.putAll(kvStore)
        }

        fun setDurationInMs(durationInMs: Int): Builder = apply { this.durationInMs = durationInMs }

        fun setExplicitReport(explicitReport: Boolean): Builder = apply { this.explicitReport = explicitReport }

        fun setTriggerRealtimeTagsUpload(trigger: Boolean): Builder = apply { this.triggerRealtimeTagsUpload = trigger }

        /**
         * Each store is copied, so later Builder calls do not change an event already built.
         */
        fun build(): Event = Event(
            type ?: "", key ?: "", value,
            LinkedHashMap(kvStore), LinkedHashMap(anonymousKvStore), LinkedHashMap(verboseKvStore),
            null, null, null, durationInMs,
            explicitReport, triggerRealtimeTagsUpload, false,
            false, false, false
        )

        companion object {
            private const val KEY_OK = "ok"
            private const val KEY_KO = "ko"
            private const val KV_EXCEPTION = "exception"
            private const val KV_ERROR = "error"

            /** "code" alone, or "code_message" when there is a message. */
            @JvmStatic
            fun formatError(code: Int, message: String? = null): String =
                if (message.isNullOrEmpty()) code.toString() else "${code}_$message"

            /** The event type of a web-service call's report ("ws_" and the call's name). */
            @JvmStatic
            fun formatWsType(name: String?): String = TYPE_WS_PREFIX + name

            /** The value followed by the cause's message, when there is one. */
            @JvmStatic
            fun formatValue(value: String, cause: Throwable?): String {
                // For example, ("IOException", a cause with the message "timeout") gives
                // "IOException: timeout"; with a null cause or empty message the value is returned
                // as is.
                val message = cause?.message
                return if (message.isNullOrEmpty()) value else "$value: $message"
            }

            /** The failure and the first lines of its stack, for info tags. */
            @JvmStatic
            fun formatExceptionForInfoStat(throwable: Throwable?): String? {
                if (throwable == null) return null
                // The text is the throwable's own text followed by at most five stack frames, each
                // after " at "; a shorter stack gives fewer frames.
                return buildString {
                    append(throwable.toString())
                    throwable.stackTrace.take(5).forEach { append(" at ").append(it.toString()) }
                }
            }
        }
    }
}
