/*
 * Defines the immutable list interface, whose default subList returns a view rather than a copy.
 * The private SubList keeps the source and an offset range, checks the bounds when it is created,
 * and shifts each index onto the source.
 */
package persistent.list

import bounds.RangeChecks

/**
 * An immutable list.
 */
public interface PersistentList<out E> : List<E>, Collection<E> {

    override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> =
        SubList(this, fromIndex, toIndex)

    /**
     * View of [source] between [fromIndex] (inclusive) and [toIndex] (exclusive).
     */
    private class SubList<E>(
        private val source: PersistentList<E>,
        private val fromIndex: Int,
        private val toIndex: Int
    ) : AbstractList<E>(), PersistentList<E> {
        init {
            RangeChecks.checkRangeIndexes(fromIndex, toIndex, source.size)
        }

        // Fixed at construction, which relies on the source never changing size.
        override val size: Int = toIndex - fromIndex

        override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> {
            RangeChecks.checkRangeIndexes(fromIndex, toIndex, this.size)
            // Nested views collapse onto the original source: taking 1..3 of a view over 2..6
            // gives a view over 3..5, not a view of a view.
            return SubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }

        override fun get(index: Int): E {
            RangeChecks.checkElementIndex(index, this.size)
            return source[fromIndex + index]
        }
    }
}
