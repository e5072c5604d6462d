package app.billing3

import java.io.Serializable

class PurchaseRight : Serializable {

    /**
     * Until set, autorise stays false and code stays empty.
     */
    @ef.a_2
    @ef.c("autorise")
    private var autorise: Boolean = false

    @ef.a_2
    @ef.c("code")
    private var code: String = ""

    fun setAutorise(autorise: Boolean) {
        this.autorise = autorise
    }

    fun setCode(code: String) {
        this.code = code
    }
}
