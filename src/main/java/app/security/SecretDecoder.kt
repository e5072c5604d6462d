package app.security

/**
 * Stand-in for the missing secret decoder: it decodes nothing and hands its argument on
 * unchanged, as characters (DEVELOPERS.md: no decoder is written).
 */
open class SecretDecoder {

    companion object {
        @JvmStatic
        fun decode(value: String): CharArray? = value.toCharArray()
    }
}
