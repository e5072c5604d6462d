package billing.consumption;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.resources.ResourceIds;

import app.util2.NumberFormatter;

public class ConsumptionItem {

    @Expose
    @SerializedName("dateDebutLibelle")
    private String startLabel;

    @Expose
    @SerializedName("dateDebut")
    private long startTimestamp;

    @Expose
    @SerializedName("destination")
    private String destination;

    /**
     * Kept as text. Only formatAmount tries to read it as a number.
     */
    @Expose
    @SerializedName("montantTTC")
    private String amountTtc;

    @Expose
    @SerializedName("consommationFacturee")
    private String billedConsumption;

    @Expose
    @SerializedName("consommationReelle")
    private String actualConsumption;

    @Expose
    @SerializedName("typeCommunication")
    private String communicationType;

    @Expose
    @SerializedName("isMicroPaiement")
    private boolean microPayment;
    
    /**
     * Day-first patterns in the French locale, shared as static instances. The short pattern omits
     * the year.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE);
    public static final SimpleDateFormat SHORT_DATE_TIME_FORMAT = new SimpleDateFormat("dd/MM HH:mm", Locale.FRANCE);

    /**
     * Returns the amount of billed Consumption
     *
     * @return billed consumption
     */
    public String getBilledConsumption() {
        return billedConsumption;
    }

    /**
     * Returns the amount of Actual Consumption
     *
     * @return actual consumption
     */
    public String getActualConsumption() {
        return actualConsumption;
    }

    /**
     * Returns start timestamp  the starting time
     *
     * @return start timestamp
     */
    public long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * Returns the consumption start Label
     *
     * @return start label
     */
    public String getStartLabel() {
        return startLabel;
    }

    /**
     * Returns the destination
     *
     * @return destination
     */
    public String getDestination() {
        return destination;
    }

    /**
     * Returns the formatted amount followed by its suffix string
     *
     * @param context
     * @return formatted amount
     */

    public String formatAmount(Context context) {
        try {
            // Float.parseFloat only accepts a dot as the decimal separator. A value such as
            // "12,50" throws and falls through to the raw text.
            return NumberFormatter.formatFloat(Float.parseFloat(amountTtc)) + context.getString(ResourceIds.amount_suffix);
        } catch (Exception e) {
            // Any failure appends the suffix to the raw string unchanged. A null amount gives the
            // text null followed by the suffix.
            return amountTtc + context.getString(ResourceIds.amount_suffix);
        }
    }

    /**
     * Returns the type of Communication
     *
     * @return Type of communication
     */
    public String getCommunicationType() {
        return communicationType;
    }

}
