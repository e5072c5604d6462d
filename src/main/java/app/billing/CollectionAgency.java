/*
 * Holds a collection agency's contact details and the file references it handles, filled from JSON
 * through Gson field bindings. getFullAddress and getFilesText build display strings from the
 * getters. getFiles replaces a missing list with an empty one, so those loops never meet null.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CollectionAgency {
    @Expose
    @SerializedName(value = "dossiers")
    private List<String> files;
    @Expose
    @SerializedName(value = "adresse")
    private String address;
    @Expose
    @SerializedName(value = "codePostal")
    private String postalCode;
    @Expose
    @SerializedName(value = "email")
    private String email;
    @Expose
    @SerializedName(value = "nom")
    private String name;
    @Expose
    @SerializedName(value = "numeroTelephone")
    private String phoneNumber;
    @Expose
    @SerializedName(value = "pays")
    private String country;
    @Expose
    @SerializedName(value = "ville")
    private String city;


    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Joins the address, postal code and city with single spaces. String concatenation turns a
     * null part into the text null, so a missing city gives "A B null".
     */
    public String getFullAddress() {
        return getAddress() + " " + getPostalCode() + " " + getCity();
    }

    // Comma-separated list of the file references, without a trailing comma
    public String getFilesText() {
        StringBuffer buffer = new StringBuffer();
        for (String file : (List<String>) getFiles()) {
            buffer.append(file);
            buffer.append(",");
        }
        // For [a, b] the buffer holds "a,b," and substring trims it to "a,b". With no files, the
        // length check avoids calling substring(0, -1).
        if (buffer.length() > 0) {
            return buffer.substring(0, buffer.length() - 1);
        } else {
            return "";
        }
    }

    public List getFiles() {
        if (files == null) {
            files = new ArrayList<>();
        }
        return files;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCity() {
        return city;
    }
}
