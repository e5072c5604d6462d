/*
 * Keeps a booked appointment as plain mutable fields beside the raw JSON handed to UpdatableData.
 * The constructor stores nothing else, so every field stays null or false until a caller sets it.
 * The client, slot and extra-info objects are held by reference.
 */
package appointment;

import org.json.JSONObject;

import app.account.UpdatableData;

/**
 * A booked appointment as the appointment web service describes it: return code, description,
 * customer, slot, access details, and whether it may still be moved or cancelled.
 */
public class AppointmentDetailsResponse extends UpdatableData {
    private static final long serialVersionUID = 1L;

    private String returnCode;
    private String description;
    private AppointmentClient client;
    private AppointmentSlot slot;
    private AppointmentExtraInfo extraInfo;
    /**
     * Both flags default to false, so an answer whose flags are never set offers neither a move
     * nor a cancellation.
     */
    private boolean modifiable;
    private boolean cancellable;

    /**
     * Only the superclass receives rawData; the fields here are filled afterwards through the
     * setters.
     */
    public AppointmentDetailsResponse(JSONObject rawData) {
        super(rawData);
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AppointmentClient getClient() {
        return client;
    }

    public void setClient(AppointmentClient client) {
        this.client = client;
    }

    public AppointmentSlot getSlot() {
        return slot;
    }

    public void setSlot(AppointmentSlot slot) {
        this.slot = slot;
    }

    public AppointmentExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(AppointmentExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }
}
