package app.account.model;

import androidx.compose.runtime.internal.StabilityInferred;

import ef.Expose;
import ef.SerializedName;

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
