/*
 * Holds an access decision read from JSON by Gson: an authorized flag plus code, title and
 * description texts, all read-only.
 */
package app.billing3;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class AccessResult {
    @Expose
    @SerializedName(value = "autorise")
    private boolean authorized;
    /**
     * The text fields start as empty strings, which remain when the JSON omits their key, because
     * Gson builds the object through the no-argument constructor.
     */
    @Expose
    @SerializedName(value = "code")
    private String code = "";
    @Expose
    @SerializedName(value = "titre")
    private String title = "";
    @Expose
    @SerializedName(value = "description")
    private String description = "";

    public final boolean isAuthorized() {
        return this.authorized;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }
}
