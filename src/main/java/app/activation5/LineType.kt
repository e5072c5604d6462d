/*
 * Models line kinds as a closed hierarchy of singleton objects, each reporting its family's name,
 * so when-expressions can branch on the exact kind.
 */
package app.activation5

import java.io.Serializable

sealed interface LineType : Serializable {
    val name: String

    /**
     * Every fixed line reports the same name, so name alone cannot tell FixedLineStandard from FixedLinePro.
     */
    sealed interface FixedLine : LineType {
        override val name: String
            get() = "LIGNE_FIXE"

        data object FixedLineStandard : FixedLine

        data object FixedLinePro : FixedLine
    }

    /**
     * Like the fixed family, all five mobile variants report one name, so only a type check tells
     * them apart.
     */
    sealed class MobileLine : LineType {
        override val name: String
            get() = "LIGNE_MOBILE"
        data object MobileStandard : MobileLine()
        data object MobileBox4G : MobileLine()
        data object MobileDataOnly : MobileLine()
        data object MobilePro : MobileLine()
        data object MobilePrepaid : MobileLine()
    }

    data object UnknownLine : LineType {
        override val name: String
            get() = "LIGNE_UNKNOWN"
    }
}
