/*
 * Wraps the parsed multipack lines and delegates equality to the list; a null group hashes to 0
 * and equals only another null group.
 */
package multipack

import app.account.UpdatableData

class MultiPackLinesList(val group: List<MultiPackLine>?) : UpdatableData() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiPackLinesList) return false

        if (group != other.group) return false

        return true
    }

    override fun hashCode(): Int {
        return group?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MultiPackLinesList(group=$group)"
    }
}
