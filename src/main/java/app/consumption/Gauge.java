/*
 * Holds a plan's gauge read from the JSON keys "type" and "valeurs": a plan type and a list of
 * values, each tagged with a QuotaKind. The three value getters scan that list in order and return
 * the first entry tagged consomme, max or min, or null when none matches. Any later entry with the
 * same tag is ignored. isUnlimited reads only the plan type and never looks at the values.
 */
package app.consumption;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@StabilityInferred(parameters = 0)
public final class Gauge implements Serializable {
    @Expose
    @SerializedName("type")
    private PlanType type;

    /**
     * Starts as an empty list, so the getters return null instead of failing when no values were
     * set.
     */
    @Expose
    @SerializedName("valeurs")
    private List<Value> values = new LinkedList<>();

    /**
     * Stops at the first match. For tags [max, consomme, consomme] it returns the second element,
     * and it returns null for an empty list or one with no consomme entry.
     */
    public final Value getConsumedValue() {
        Value value = null;
        Iterator<Value> it = this.values.iterator();
        while (true) {
            if (it.hasNext()) {
                Value next = it.next();
                if (next.getType() == QuotaKind.consomme) {
                    value = next;
                    break;
                }
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * Same first-match scan as getConsumedValue, keyed on the max tag.
     */
    public final Value getMaxValue() {
        Value value = null;
        Iterator<Value> it = this.values.iterator();
        while (true) {
            if (it.hasNext()) {
                Value next = it.next();
                if (next.getType() == QuotaKind.max) {
                    value = next;
                    break;
                }
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * Same first-match scan, keyed on the min tag.
     */
    public final Value getMinValue() {
        Value value = null;
        Iterator<Value> it = this.values.iterator();
        while (true) {
            if (it.hasNext()) {
                Value next = it.next();
                if (next.getType() == QuotaKind.min) {
                    value = next;
                    break;
                }
            } else {
                break;
            }
        }
        return value;
    }

    // Unlimited plans are recognised by the "illimite" marker in the plan type's name.
    public final boolean isUnlimited() {
        String name;
        PlanType planType = this.type;
        if (planType != null && (name = planType.name()) != null) {
            // The match is case-sensitive because ignoreCase is false, so a name containing
            // "Illimite" does not count as unlimited.
            return StringsKt.contains(name, "illimite", false);
        }
        return false;
    }
}
