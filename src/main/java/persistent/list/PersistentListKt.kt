package persistent.list

import factory.PersistentListFactory

/**
 * Returns an empty immutable list.
 */
public fun <E> emptyPersistentList(): PersistentCollection<E> {
    // Each call goes through the factory; nothing here says whether the empty list is shared or
    // new.
    return PersistentListFactory.empty()
}

/**
 * Returns a new immutable list containing only the given [elements].
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun <E> persistentListOf(vararg elements: E): PersistentCollection<E> {
    // asList wraps the vararg array without copying, so addAll reads the caller's elements
    // directly.
    return PersistentListFactory.empty<E>().addAll(elements.asList())
}

/**
 * Appends all [elements] to the end of this collection: at once when they form a [Collection],
 * otherwise through a builder.
 */
public fun <E> PersistentCollection<E>.appendAll(elements: Iterable<E>): PersistentCollection<E> {
    // A Collection goes in with one addAll call. Any other Iterable may be single-pass or of
    // unknown length, so it goes through a builder.
    return when (elements) {
        is Collection<E> -> addAll(elements)
        else -> this.builder().apply { addAll(elements) }.build()
    }
}

/**
 * Returns an immutable list containing all elements from this collection.
 * If this collection is already an instance of [PersistentList] this method returns this collection
 * as is. Otherwise it converts it with [toPersistentCollection].
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun <E> Iterable<E>.toPersistentList(): PersistentList<E> =
    this as? PersistentList<E> ?: this.toPersistentCollection()

/**
 * Returns an immutable collection containing all elements from this collection.
 * If this collection is already an instance of [PersistentCollection] this method returns it as
 * is, a [PersistentCollection.Builder] is built, and anything else is appended to an empty list.
 */
public fun <E> Iterable<E>.toPersistentCollection(): PersistentCollection<E> =
    when (this) {
        is PersistentCollection<E> -> this
        is PersistentCollection.Builder<E> -> this.build()
        else -> emptyPersistentList<E>().appendAll(this)
    }
