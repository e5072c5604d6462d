/*
 * Pairs a right's code with whether it is allowed, for Gson serialization; until the setters run,
 * the fields hold false and an empty code.
 */
package app.billing3

import java.io.Serializable

class PurchaseRight : Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("autorise")
    private var autorise: Boolean = false

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("code")
    private var code: String = ""

    fun setAutorise(autorise: Boolean) {
        this.autorise = autorise
    }

    fun setCode(code: String) {
        this.code = code
    }
}
