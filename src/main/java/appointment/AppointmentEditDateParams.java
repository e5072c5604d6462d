package appointment;

import java.io.Serializable;

/**
 * What identifies an appointment to the appointment web service (technology, CRM id, order
 * reference), with the slot and the access details the edit screens change before sending.
 */
public class AppointmentEditDateParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String techno;
    private final String crmId;
    private final String refCmd;
    private AppointmentSlot slot;
    private AppointmentExtraInfo extraInfo;

    public AppointmentEditDateParams(String techno, String crmId, String refCmd) {
        this.techno = techno;
        this.crmId = crmId;
        this.refCmd = refCmd;
    }

    public String getTechno() {
        return techno;
    }

    public String getCrmId() {
        return crmId;
    }

    public String getRefCmd() {
        return refCmd;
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
}
