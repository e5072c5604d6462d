package security

/**
 * Stand-in for the string decoder: it decodes nothing and hands its argument on
 * unchanged.
 */
open class StringDecoder {

    fun decode(value: String): String = value
}
