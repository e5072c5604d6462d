/*
 * Runtime-checked casts on a KClass: cast throws when the value is not an instance, while safeCast
 * returns null.
 */
package app.appointment.handlers

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.cast(value: Any?): T {
    // A null value fails isInstance, so it throws here.
    if (!isInstance(value)) throw ClassCastException("Value cannot be cast to " + qualifiedName)
    return value as T
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.safeCast(value: Any?): T? {
    return if (isInstance(value)) value as T else null
}
