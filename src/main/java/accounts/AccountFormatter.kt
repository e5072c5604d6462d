/*
 * Formats account and invoice data for display. It builds document file names from a login and
 * product info, fills an invoice status label and an optional payment button from payment and
 * summary state, and sorts invoices by a dd/MM/yyyy date string with the latest first. It also
 * turns a count of seconds into an hours/minutes/seconds label. Everything lives in one singleton
 * object, so the date formatters are shared by every caller.
 */
package accounts

import android.content.Context
import android.view.View
import android.widget.TextView
import app.account.ProductInfo
import app.billing.Invoice
import app.billing.InvoiceSummary
import app.billing.PaymentInfo
import app.billing.PaymentMode
import app.resources.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.slf4j.LoggerFactory

object AccountFormatter {
    private val LOGGER = LoggerFactory.getLogger(AccountFormatter::class.java)

    private val ISO_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")
    private val DAY_MONTH_YEAR_FORMAT = SimpleDateFormat("dd/MM/yyyy")
    private val ISO_DATE_TZ_FORMAT = SimpleDateFormat("yyyy-MM-ddZ")
    private val DAY_MONTH_YEAR_FORMAT_B = SimpleDateFormat("dd/MM/yyyy")
    private val DAY_MONTH_SHORT_YEAR_FORMAT = SimpleDateFormat("dd/MM/yy")
    private val DAY_MONTH_YEAR_FORMAT_C = SimpleDateFormat("dd/MM/yyyy")
    private val DAY_MONTH_FORMAT = SimpleDateFormat("dd/MM")
    private val DAY_MONTH_YEAR_FORMAT_D = SimpleDateFormat("dd/MM/yyyy")
    private val DAY_MONTH_FORMAT_B = SimpleDateFormat("dd/MM")

    @JvmStatic
    fun buildDocumentName(login: String, info: ProductInfo?, type: Int): String {
        // A null info or null dateEmission gives an empty date part; slashes become hyphens, so
        // dd/MM/yyyy turns into dd-MM-yyyy.
        val date = info?.dateEmission?.replace("/","-") ?: ""
        val suffix = when (type) {
            2 -> "_DETAILS"
            3 -> "_FIXE"
            1 -> "_RECAP"
            4 -> "_SYNTHESE"
            else -> ""
        }
        val id = info?.identifier ?: ""
        // The type picks the suffix, and an unknown type adds none. For example, login "abc" with
        // type 2 and null info gives "abc__DETAILS_".
        return "${login}_${date}${suffix}_$id"
    }

    /**
     * Checks run in a fixed order. A non-positive invoice value clears the text and hides the
     * button whatever the payment state. A null paymentInfo then clears only the text. A paid
     * invoice shows the paid icon and hides the button. Any unpaid invoice leaves the button
     * visible with clickListener attached.
     */
    @JvmStatic
    fun updateStatusView(context: Context, paymentInfo: PaymentInfo?, invoiceSummary: InvoiceSummary?, paymentMode : PaymentMode?, status: TextView, paymentButton: TextView?, clickListener: View.OnClickListener?, showPaymentDate: Boolean) {
        if (invoiceSummary != null
                && invoiceSummary.invoiceValue <= 0
        ) {
            status.text = ""
            paymentButton?.run {
                visibility = View.GONE
                setOnClickListener(null)
            }
            return
        }

        // The payment button is not touched on this path, so it keeps whatever visibility and
        // listener it already had.
        if ( paymentInfo == null) {
            status.text = ""
            return
        }

        if (paymentInfo.isPaid) {
            // The payment day is shown only when the caller asks for it and a payment date exists.
            status.text = if( showPaymentDate && paymentInfo.paymentDate != null ){
                context.getString(R.string.invoiceitem_paiement_du, paymentInfo.paymentDateDay)
            } else {
                context.getString(R.string.invoiceitem_paiement)
            }

            status.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_invoice_paid,
                    0,
                    0,
                    0)

            paymentButton?.run {
                visibility = View.GONE
                setOnClickListener(null)
            }
        } else {
            // The direct-debit branch sets no drawable, so the status keeps whichever icon it
            // already had.
            if (paymentMode?.isDirectDebit == true) {
                status.text = if ( invoiceSummary != null && invoiceSummary.debitDeadline != null) {
                    context.getString(R.string.invoiceitem_date_prelement, invoiceSummary.debitDeadlineDay)
                } else {
                    context.getString(R.string.invoiceitem_en_preparation)
                }

                paymentButton?.text = context.getString(R.string.invoiceitem_en_cours_debit)
            } else {
                // Without a payment deadline, the label falls back to the balance-due text, but
                // the button still reads "pay".
                if( paymentInfo.paymentDeadline != null ){
                    paymentButton?.text = context.getString(R.string.invoiceitem_payer)

                    status.text = context.getString(
                            R.string.invoiceitem_paiement_avant,
                            paymentInfo.paymentDeadlineDay)
                    status.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_invoice_unpaid,
                            0,
                            0,
                            0)
                } else {
                    paymentButton?.text = context.getString(R.string.invoiceitem_payer)

                    status.text = context.getString(R.string.pref_invoice_item_payment_solde_du)
                    status.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_invoice_unpaid,
                            0,
                            0,
                            0)
                }
            }

            paymentButton?.run {
                visibility = View.VISIBLE
                setOnClickListener(clickListener) }
        }
    }

    /**
     * Two invoices compare as equal unless both have a dayMonthDate, and only then are they passed
     * to compareDates.
     */
    private val dayComparator:(Invoice, Invoice) -> Int = { c1, c2 ->
        if( c1.dayMonthDate != null && c2.dayMonthDate != null ){
            compareDates(c1.dayMonthDate, c2.dayMonthDate)
        } else {
            0
        }
    }

    /**
     * Both strings are parsed with the dd/MM/yyyy pattern. The result is in descending order, so a
     * later first date returns a negative value and sorts before an earlier one.
     */
    fun compareDates( dayMonth1: String?, dayMonth2: String?): Int {
        // A missing first value sorts first; two missing values compare equal.
        if( dayMonth1 == null )
            return if( dayMonth2 == null ) 0 else -1
        if(dayMonth2 == null)
            return 1

        var d1 : Date? = null
        var d2 : Date? = null

        try {
            // A ParseException is ignored and leaves d1 null, which the checks below treat like
            // "Non Dispo".
            d1 = DAY_MONTH_YEAR_FORMAT.parse(dayMonth1)
        } catch (e: ParseException) {
        }

        try {
            d2 = DAY_MONTH_YEAR_FORMAT.parse(dayMonth2)
        } catch (e: ParseException) {
        }

        // An unparsable or "Non Dispo" first value sorts first, unless the second is too, in
        // which case they compare equal.
        if( d1 == null || dayMonth1 == "Non Dispo" )
            return if( d2 == null || dayMonth2 == "Non Dispo" ) 0 else -1

        // The reversed comparison, d2 against d1, is what puts the most recent dates first.
        return if( d2 == null || dayMonth2 == "Non Dispo")
            1
        else
            d2.compareTo(d1)
    }

    /**
     * Sorts the given list in place, and a null list is ignored.
     */
    fun sortItems( items: MutableList<Invoice>?) {
        if( items != null ) {
            items.sortWith(Comparator(dayComparator))
        }
    }

    /**
     * Returns the input unchanged when it is not a base-10 integer. For example, "3725" gives 1 h,
     * 125 s left, 2 min and 5 s, so the result is "1 h 2 min ", or "1 h 2 min 5 sec " with
     * forceSeconds. Every part ends with a trailing space.
     */
    fun formatDuration(durationString: String, forceSeconds:Boolean): String {
        try {
            // pour la conversion OK on retourne notre valeur à sortie à partir de la durée en heure/minute/seconde
            val totalseconds = durationString.toInt(10)
            val hours = totalseconds / 3600
            val r = totalseconds % 3600
            val minutes = r / 60
            val seconds = r % 60
            var text = durationString

            val stringBuilder = StringBuilder()
            if (hours > 0) {
                stringBuilder.append(hours)
                stringBuilder.append(" h ")
            }
            if (minutes > 0) {
                stringBuilder.append(minutes)
                stringBuilder.append(" min ")
            }
            // Seconds are shown only when there are no hours or minutes, or when the caller forces
            // them.
            if (stringBuilder.isEmpty() || forceSeconds) {
                if (seconds > 0) {
                    stringBuilder.append(seconds)
                    stringBuilder.append(" sec ")
                }
            }

            // An empty builder, as for "0" or a negative count such as "-30", returns the original
            // string.
            if (stringBuilder.isNotEmpty()) {
                text = stringBuilder.toString()
            }
            return text
        } catch (nfe: NumberFormatException) {
            // sinon pas besoin de modifier quoi que ce soit
            return durationString
        }
    }
}
