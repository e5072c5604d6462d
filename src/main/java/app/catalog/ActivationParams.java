/*
 * Carries four string values between components as a Serializable object, built either empty or
 * through the four-argument constructor.
 */
package app.catalog;

import java.io.Serializable;

public class ActivationParams implements Serializable {
    /**
     * Fixed serialization version stamp; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String contactNum;
    private String refCmd;
    private String idCrm;

    public String getRefCmd() {
        return refCmd;
    }

    public void setRefCmd(String refCmd) {
        this.refCmd = refCmd;
    }

    public String getName() {
        return name;
    }

    public ActivationParams() {
    }

    @Override
    public String toString() {
        return "ActivationParams{" +
                "name='" + name + '\'' +
                ", contactNum='" + contactNum + '\'' +
                ", refCmd='" + refCmd + '\'' +
                ", idCrm='" + idCrm + '\'' +
                '}';
    }

    /**
     * Arguments are taken in the order name, contactNum, refCmd, idCrm. contactNum and idCrm are
     * set only here and are read back only through toString.
     */
    public ActivationParams(String name, String contactNum, String refCmd, String idCrm) {
        this.name = name;
        this.contactNum = contactNum;
        this.refCmd = refCmd;
        this.idCrm = idCrm;
    }
}
