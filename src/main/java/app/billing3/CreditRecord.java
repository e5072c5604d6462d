/*
 * Serializable holder for a single credit amount mapped to the JSON key "credit"; setCredit is its
 * only accessor.
 */
package app.billing3;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@StabilityInferred(parameters = 0)
public final class CreditRecord
implements Serializable {
    @Expose
    @SerializedName(value = "credit")
    private Integer credit;

    public final void setCredit(Integer credit) {
        this.credit = credit;
    }
}
