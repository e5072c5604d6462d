/*
 * Carries one fetch outcome: a FetchState, optional data and error, and a callback id that
 * defaults to 1. The companion has one factory for each state, and the WithId variants also set
 * the id. Equality and hashing use only status and data, so error and callbackId never affect
 * comparisons.
 */
package app.navigation2

class Resource<T>(
    @JvmField val status: FetchState,
    @JvmField val data: T? = null,
    @JvmField val error: Throwable? = null,
    @JvmField var callbackId: Int = 1
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val resource = other as Resource<*>
        // Status is compared by reference with !==. Data is compared with equals, and two null
        // data values count as equal.
        return if (status !== resource.status) false else if (data != null) data == resource.data else resource.data == null
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Only the error message is printed, not the stack trace. Non-null data is prefixed with
        // its class simple name.
        return ("Resource {status=" + status
                + ", exception=" + (error?.message)
                + ", data" + (if (data != null) "<" + data::class.java.simpleName + ">=" + data else "=null")
                + ", callbackId=" + callbackId
                + "}")
    }

    companion object {
        fun <T> fetching(): Resource<T> {
            return Resource(FetchState.fetching)
        }

        fun <T> unset(): Resource<T> {
            return Resource(FetchState.unset)
        }

        /**
         * With JvmName, Java callers see fetching(int) as an overload of fetching(), and error and
         * upToDate work the same way.
         */
        @JvmStatic
        @JvmName("fetching")
        fun <T> fetchingWithId(callbackId: Int): Resource<T> {
            return Resource(FetchState.fetching, callbackId = callbackId)
        }

        fun <T> error(data: T?, exception: Throwable?): Resource<T> {
            return Resource(FetchState.error, data, exception)
        }

        @JvmStatic
        @JvmName("error")
        fun <T> errorWithId(data: T?, exception: Throwable?, callbackId: Int): Resource<T> {
            return Resource(FetchState.error, data, exception, callbackId)
        }

        /**
         * Unlike error, this factory leaves data null.
         */
        fun <T> errorFrom(exception: Throwable?): Resource<T> {
            return Resource(FetchState.error, error = exception)
        }

        fun <T> updating(data: T?): Resource<T> {
            return Resource(FetchState.updating, data)
        }

        fun <T> upToDate(data: T?): Resource<T> {
            return Resource(FetchState.up_to_date, data)
        }

        @JvmStatic
        @JvmName("upToDate")
        fun <T> upToDateWithId(data: T?, callbackId: Int): Resource<T> {
            return Resource(FetchState.up_to_date, data, callbackId = callbackId)
        }

        fun <T> setFromCache(data: T?): Resource<T> {
            return Resource(FetchState.set_from_cache, data)
        }
    }
}
