/*
 * Top-level Gson model for a usage reply: the msisdn, a header message and a list of UsageItem
 * entries, plus whatever UpdatableData adds.
 */
package app.country;

import java.util.LinkedList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.account.UpdatableData;

public class UsageResponse extends UpdatableData {

    @Expose
    @SerializedName(value = "msisdn")
    private String msisdn;

    @Expose
    @SerializedName(value = "messageEnTete")
    private String messageHeader;

    @Expose
    @SerializedName(value = "usages")
    private List<UsageItem> usages;

    public String getMessageHeader() {
        return messageHeader;
    }

    public List getUsages() {
        // Replaces a missing usages list with an empty LinkedList, so callers never get null and
        // can add to the list that is returned.
        if (usages == null)
            usages = new LinkedList<>();
        return usages;
    }

    @Override
    public String toString() {
        return msisdn + "->" + messageHeader;
    }
}
