package app.billing3;

import androidx.compose.runtime.internal.StabilityInferred;

import ef.a_2;
import ef.c;

import java.io.Serializable;

@StabilityInferred(parameters = 0)
public final class CreditRecord
implements Serializable {
    @a_2
    @c(value = "credit")
    private Integer credit;

    /**
     * Null is accepted and stored as given.
     */
    public final void setCredit(Integer credit) {
        this.credit = credit;
    }
}
