package familyhousedata

import com.google.gson.annotations.SerializedName
import family.FamilyUserData

/**
 * The household's lines as the web service sends them: one entry per line, in the shape of the
 * family group's lines.
 */
data class TellaRixResponse(

    @SerializedName("items")
    val items: List<FamilyUserData?>?
)
