package app.security

/**
 * Stand-in for the secret decoder: it decodes nothing and hands its argument on
 * unchanged, as characters.
 */
open class SecretDecoder {

    companion object {
        @JvmStatic
        fun decode(value: String): CharArray? = value.toCharArray()
    }
}
