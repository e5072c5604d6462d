/*
 * Gson-mapped consumption report extending UpdatableData, holding out-of-plan charges, per-line
 * consumption and plan reset information. The charge and line getters never return null and put an
 * empty object or list in place of a missing field.
 */
package app.billing2;

import androidx.compose.runtime.internal.StabilityInferred;

import app.account.UpdatableData;

import java.util.LinkedList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class ConsumptionReport extends UpdatableData {

    @SerializedName("consoHorsForfait")
    @Expose
    private InvoiceSummary outOfPlanConsumption;

    @SerializedName("lignes")
    @Expose
    private List<LineConsumption> lines;

    @SerializedName("infosReinitialisationForfait")
    @Expose
    private PlanResetInfo planResetInfo;

    public final PlanResetInfo getPlanResetInfo() {
        return this.planResetInfo;
    }


    public final InvoiceSummary getOutOfPlanConsumption() {
        InvoiceSummary invoiceSummary = this.outOfPlanConsumption;
        // The fallback is a new InvoiceSummary on each call and is not stored, so changes made to
        // it are lost.
        return invoiceSummary == null ? new InvoiceSummary() : invoiceSummary;
    }

    public final List getLines() {
        List<LineConsumption> lineConsumptionList = this.lines;
        // The empty fallback list is also new on each call, so adding to it leaves the report
        // unchanged.
        return lineConsumptionList == null ? new LinkedList() : lineConsumptionList;
    }

    public final LineConsumption getFirstLine() {
        // Returns null when the lines are absent or the list is empty, so callers must check.
        if (!getLines().isEmpty()) {
            return (LineConsumption) getLines().get(0);
        }
        return null;
    }
}
