/*
 * Holds one mutable, nullable string that defaults to null.
 */
package contact

data class Phone(var value: String? = null)
