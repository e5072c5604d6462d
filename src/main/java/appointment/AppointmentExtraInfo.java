/*
 * Holds the door code, intercom and comment as mutable strings, each null until set and never
 * checked. AppointmentEditDateParams carries this object with the slot when an appointment is
 * edited.
 */
package appointment;

import java.io.Serializable;

/**
 * The appointment's access details ("infosComplementaires"): door code, intercom and comment.
 */
public class AppointmentExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String digiCode;
    private String interphone;
    private String commentaire;

    public String getDigiCode() {
        return digiCode;
    }

    public void setDigiCode(String digiCode) {
        this.digiCode = digiCode;
    }

    public String getInterphone() {
        return interphone;
    }

    public void setInterphone(String interphone) {
        this.interphone = interphone;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }
}
