package app.activation5

import java.io.Serializable

/**
 * Sealed, so a when over line types can be exhaustive; name is shared by a whole family.
 */
sealed interface LineType : Serializable {
    val name: String

    /**
     * Every fixed line reports the same name, so name alone cannot tell Standard from Pro.
     */
    sealed interface FixedLine : LineType {
        override val name: String
            get() = "LIGNE_FIXE"

        data object Standard : FixedLine

        data object Pro : FixedLine
    }

    sealed class MobileLine : LineType {
        override val name: String
            get() = "LIGNE_MOBILE"
        data object Standard : MobileLine()
        data object Box4G : MobileLine()
        data object DataOnly : MobileLine()
        data object Pro : MobileLine()
        data object Prepaid : MobileLine()
    }

    data object Unknown : LineType {
        override val name: String
            get() = "LIGNE_UNKNOWN"
    }
}
