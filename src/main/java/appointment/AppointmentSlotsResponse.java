/*
 * Keeps the calendar answer: the raw JSON goes to UpdatableData, the return code and references
 * are set through setters, and slots are added to the list that getSlots returns.
 */
package appointment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.account.UpdatableData;

/**
 * The free slots of the appointment calendar ("creneaux"), with the return code and the contract
 * and intervention references of the answer.
 */
public class AppointmentSlotsResponse extends UpdatableData {
    private static final long serialVersionUID = 1L;

    private String returnCode;
    /**
     * Final and created empty, so it is never null; with no setter, slots can only be added
     * through the list that getSlots returns.
     */
    private final List<AppointmentSlot> slots = new ArrayList<>();
    private String contractNumber;
    private String interventionReference;

    public AppointmentSlotsResponse(JSONObject rawData) {
        super(rawData);
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this response.
     */
    public List<AppointmentSlot> getSlots() {
        return slots;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getInterventionReference() {
        return interventionReference;
    }

    public void setInterventionReference(String interventionReference) {
        this.interventionReference = interventionReference;
    }
}
