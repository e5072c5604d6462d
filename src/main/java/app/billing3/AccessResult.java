package app.billing3;

import androidx.compose.runtime.internal.StabilityInferred;

import ef.a_2;
import ef.c;

@StabilityInferred(parameters = 0)
public final class AccessResult {
    /**
     * Defaults to false until assigned.
     */
    @a_2
    @c(value = "autorise")
    private boolean authorized;
    /**
     * Text fields start empty rather than null, so callers see empty text when nothing assigns
     * them.
     */
    @a_2
    @c(value = "code")
    private String code = "";
    @a_2
    @c(value = "titre")
    private String title = "";
    @a_2
    @c(value = "description")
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
