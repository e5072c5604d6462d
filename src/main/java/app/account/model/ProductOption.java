/*
 * A Gson-mapped pair: a product code read from codeProduit and an option code read from
 * codeOption, with read-only getters; each value is null when its key is missing.
 */
package app.account.model;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@StabilityInferred(parameters = 0)
public final class ProductOption implements Serializable {
    @Expose
    @SerializedName("codeProduit")
    private String productCode;
    @Expose
    @SerializedName("codeOption")
    private String optionCode;

    public final String getOptionCode() {
        return this.optionCode;
    }

    public final String getProductCode() {
        return this.productCode;
    }
}
