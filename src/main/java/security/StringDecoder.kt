package security

/**
 * Stand-in for the missing string decoder: it decodes nothing and hands its argument on
 * unchanged (DEVELOPERS.md: no decoder is written).
 */
open class StringDecoder {

    fun decode(value: String): String = value
}
