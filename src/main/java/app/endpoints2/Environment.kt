/*
 * Lists the named deployment environments and reports a subset of them, as strings, as supported.
 */
package app.endpoints2

enum class Environment {
    PROD,
    PREPROD,
    PREPROD_CMS,
    PREPROD_FUTPSW,
    IPP_PFV,
    INTEG_PIMS,
    PREPROD_ALB_OPCO,
    PREPROD_SFR,
    CUSTOM,
    BOUCHON,
    TEST,
    MOCK,
    NOT_SUPPORTED;

    companion object {

        /**
         * Builds a new array on each call with the enum names in declaration order; INTEG_PIMS,
         * MOCK and NOT_SUPPORTED are left out.
         */
        fun getSupportedNames(): Array<String> = arrayOf(
            PROD.toString(),
            PREPROD.toString(),
            PREPROD_CMS.toString(),
            PREPROD_FUTPSW.toString(),
            IPP_PFV.toString(),
            PREPROD_ALB_OPCO.toString(),
            PREPROD_SFR.toString(),
            CUSTOM.toString(),
            BOUCHON.toString(),
            TEST.toString()
        )
    }
}
