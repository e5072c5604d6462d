package usage;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One amount of a roaming usage line (UsageItem): the text shown for it and the number the
 * roaming surveillance screen compares (usage in France against usage abroad).
 */
public class UsageAmount implements Serializable {

    @Expose
    @SerializedName(value = "libelle")
    private String label;

    @Expose
    @SerializedName(value = "valeur")
    private double value;

    public String getLabel() {
        return label;
    }

    public double getValue() {
        return value;
    }
}
