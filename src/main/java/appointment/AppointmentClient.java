/*
 * Holds the customer as four mutable strings, each null until its setter runs, with no check or
 * trimming of what is set; being Serializable, it can be carried inside an appointment response.
 */
package appointment;

import java.io.Serializable;

/**
 * The customer the appointment is booked for ("client": civility, names and address).
 */
public class AppointmentClient implements Serializable {
    /**
     * Fixed rather than computed, so a serialized customer stays readable after compatible changes
     * such as adding a field.
     */
    private static final long serialVersionUID = 1L;

    private String civility;
    private String lastName;
    private String firstName;
    private String address;

    public String getCivility() {
        return civility;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
