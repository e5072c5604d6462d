/*
 * Base model for a billed offer read from JSON by Gson, carrying publisher, price, service,
 * provider, an SMS flag and a customer service contact. PurchaseTransaction and Subscription
 * extend it and use its shared static date formats to turn ISO date strings into display text,
 * while formatPrice renders the price with a suffix taken from string resources.
 */
package app.billing3;

import accounts.DateFormats;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;

import app.resources.ResourceIds;

import app.util2.NumberFormatter;

public class Offer {
    /**
     * isoDateFormat parses incoming dates and the other formats render them; compactDateFormat and
     * shortDateFormat refer to the same DateFormats instance.
     */
    public static final SimpleDateFormat isoDateFormat = DateFormats.isoDateTimeSpacedFormat;
    public static final SimpleDateFormat displayDateFormat = DateFormats.frenchDateFormat;
    public static final SimpleDateFormat compactDateFormat = DateFormats.dayMonthTimeFormat;
    public static final SimpleDateFormat longDateFormat = DateFormats.dateTimeFrenchFormat;
    public static final SimpleDateFormat shortDateFormat = DateFormats.dayMonthTimeFormat;
    @Expose
    @SerializedName(value = "editeur")
    private String publisher;
    @Expose
    @SerializedName(value = "prix")
    private String price;
    @Expose
    @SerializedName(value = "service")
    private String service;
    @Expose
    @SerializedName(value = "fournisseur")
    private Provider provider;
    @Expose
    @SerializedName(value = "smsPlus")
    private boolean includesSms;
    @Expose
    @SerializedName(value = "customerServiceContact")
    private String customerServiceContact;

    public String getCustomerServiceContact() {
        return this.customerServiceContact;
    }

    public String getPublisher() {
        return this.publisher;
    }

    /**
     * Parses the price as a float and formats it with NumberFormatter. When parsing fails,
     * including for a null price, the raw text is used instead, so a null price gives "null"
     * followed by the suffix.
     */
    public String formatPrice(Context context) {
        try {
            float value = Float.parseFloat(this.price);
            return NumberFormatter.formatFloat(value) + context.getString(ResourceIds.priceSuffix);
        }
        catch (Exception e) {
            return this.price + context.getString(ResourceIds.priceSuffix);
        }
    }

    public Provider getProvider() {
        return this.provider;
    }

    public String getPrice() {
        return this.price;
    }

    public String getService() {
        return this.service;
    }
}
