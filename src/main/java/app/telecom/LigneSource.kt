package app.telecom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The account's line fingerprint record ("empreinte" in the account data): where the line was
 * registered from. A user whose record names a [source] has a line state.
 */
class LigneSource(
    @Expose @SerializedName("source") val source: String?
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
