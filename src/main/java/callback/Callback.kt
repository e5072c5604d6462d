package callback

/**
 * Receives one result (e.g. a timer's "fired" flag).
 */
fun interface Callback<T> {
    fun call(value: T)
}
