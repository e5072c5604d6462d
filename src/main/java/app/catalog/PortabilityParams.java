/*
 * Bundles a primary and a secondary Portability record with an order reference and a signup type.
 * It is passed around as a Serializable object, created with the no-argument constructor and then
 * filled through setters.
 */
package app.catalog;

import com.welvelia.android.autodiag.data.model.activation.Portability;

import java.io.Serializable;

public class PortabilityParams implements Serializable{
    /**
     * Serializing this object also writes both Portability fields, so it succeeds only when each
     * one is null or holds a serializable value.
     */
    private static final long serialVersionUID = 1L;

    private Portability portabilityPrimary;
    private Portability portabilitySecondary;

    private String refCmd;

    private String signupType;

    public PortabilityParams() { }

    public Portability getPortabilitySecondary() {
        return portabilitySecondary;
    }

    public Portability getPortabilityPrimary() {
        return portabilityPrimary;
    }

    public String getRefCmd() {
        return refCmd;
    }

    public String getSignupType() {
        return signupType;
    }

    public void setPortabilitySecondary(Portability secondary) {
        this.portabilitySecondary = secondary;
    }

    public void setPortabilityPrimary(Portability primary) {
        this.portabilityPrimary = primary;
    }

    public void setRefCmd(String refCmd) {
        this.refCmd = refCmd;
    }

    public void setSignupType(String signupType) {
        this.signupType = signupType;
    }

    /**
     * Prints only refCmd and signupType; neither Portability value appears in the output.
     */
    @Override
    public String toString() {
        return "PortabilityParams{" +
                ", refCmd='" + refCmd + '\'' +
                ", signupType='" + signupType + '\'' +
                '}';
    }
}
