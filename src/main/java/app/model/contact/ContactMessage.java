/*
 * Mutable UpdatableData subclass holding a code, a message and a label as plain strings. Each
 * field starts null, and each setter overwrites it without any check.
 */
package app.model.contact;

import app.account.UpdatableData;

public class ContactMessage extends UpdatableData {

    private String code;
    private String message;
    private String label;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
