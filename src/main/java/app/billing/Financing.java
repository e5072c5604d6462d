/*
 * Holds one financing entry (type, title, text and order number) read from JSON by Gson and
 * exposed through getters. Type, title and text also have setters, so code can build or change an
 * entry after parsing. The order number can only be read.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Financing {
    @Expose
    @SerializedName(value = "typeFinancement")
    private String financingType;
    @Expose
    @SerializedName(value = "titre")
    private String title;
    @Expose
    @SerializedName(value = "text")
    private String text;
    @Expose
    @SerializedName(value = "orderNumber")
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }


    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getFinancingType() {
        return financingType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFinancingType(String financingType) {
        this.financingType = financingType;
    }

}
