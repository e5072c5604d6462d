/*
 * Fills the bill details layout from a CustomerAccount and one of its invoices. The constructor
 * looks up every child view once from the fragment's view, so it must run after that view exists.
 * bind can then be called repeatedly; it sets the total, a status-and-date subtitle, section rows,
 * PDF buttons and action views. Each clickable view gets a tag for its listener: the invoice
 * number on PDF buttons, a path on action views.
 */
package app.factures;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import accounts.AccountFormatter;

import app.billing.AmountItem;
import app.billing.CustomerAccount;
import app.billing.Invoice;
import app.billing.InvoiceSection;
import app.billing.InvoiceSummary;
import app.billing.PaymentInfo;
import app.billing.PaymentMode;
import app.config2.UiConstants;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.webview.LinkBuilder;

import java.util.List;

import brand.Brand;

public class BillDetailsViewBinder {
    private final LayoutInflater inflater;
    private final View rootView;
    private final Context context;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView logoView;
    private ViewGroup detailsContainer;
    private View detailsContainerDivider;
    private TextView firstActionView;
    private TextView secondActionView;
    private TextView thirdActionView;
    private TextView fourthActionView;
    private Button actionButton;
    private View footerView;
    private TextView primaryButton;
    private TextView secondaryButton;

    /**
     * Inflater, root view and context are captured once here and reused by every later bind.
     */
    public BillDetailsViewBinder(Fragment fragment) {
        this.inflater = fragment.getLayoutInflater();
        this.rootView = fragment.getView();
        this.context = fragment.getContext();

        this.bindViews();
    }

    private void bindViews() {
        titleView = rootView.findViewById(ViewIds.bill_title);
        subtitleView = rootView.findViewById(ViewIds.bill_subtitle);
        logoView = rootView.findViewById(ViewIds.bill_logo);

        detailsContainer = rootView.findViewById(ViewIds.bill_details_container);
        detailsContainerDivider = rootView.findViewById(ViewIds.bill_details_divider);

        firstActionView = rootView.findViewById(ViewIds.bill_first_action);
        secondActionView = rootView.findViewById(ViewIds.bill_second_action);
        thirdActionView = rootView.findViewById(ViewIds.bill_third_action);
        fourthActionView = rootView.findViewById(ViewIds.bill_fourth_action);

        actionButton = rootView.findViewById(ViewIds.bill_action_button);

        footerView = rootView.findViewById(ViewIds.bill_footer);
        primaryButton = rootView.findViewById(ViewIds.bill_primary_button);
        secondaryButton = rootView.findViewById(ViewIds.bill_secondary_button);
    }

    public void bind(CustomerAccount bill, Invoice invoice, boolean isMobile, View.OnClickListener onAccountHelpClick, View.OnClickListener onStatusHelpClick, View.OnClickListener onPdfFactureClick, View.OnClickListener onFadetPdfFactureClick) {
        // Both arguments must be non-null, otherwise nothing on screen changes; the
        // non-short-circuit | simply evaluates both checks.
        if ((bill == null) | (invoice == null)) return;
        PaymentInfo paymentInfo = invoice.getPaymentInfo();
        InvoiceSummary summary = invoice.getSummary();
        PaymentMode paymentMode = bill.getPaymentMode();

        // The logo is hidden on every bind.
        logoView.setVisibility(View.GONE);

        String invoiceDate;
        // The date text is the day-month date, prefixed with the invoice type label through
        // bill_date_with_type when a type exists.
        if (invoice.getInvoiceType() != null) {
            invoiceDate = context.getResources().getString(ResourceIds.bill_date_with_type, invoice.getInvoiceType().label, invoice.getDayMonthDate());
        } else {
            invoiceDate = invoice.getDayMonthDate();
        }

        // The total comes from the summary, else from payment info; if both are null the title
        // keeps its previous text.
        if (summary != null) {
            titleView.setText(summary.getTotalAmount());
        } else if (invoice.getPaymentInfo() != null) {
            titleView.setText(invoice.getPaymentInfo().getTotalAmount());
        }

        // updateStatusView writes the status text into subtitleView and sets up actionButton with
        // the status help listener; the text it leaves is read back just below.
        AccountFormatter.updateStatusView(context, paymentInfo, summary, paymentMode, subtitleView, actionButton, onStatusHelpClick, true);

        String subtitleTxt = subtitleView.getText().toString();
        // Three cases: status and date give bill_status_with_date, a date alone gives bill_date,
        // and anything else, including a status without a date, hides the subtitle.
        if (!TextUtils.isEmpty(subtitleTxt) && !TextUtils.isEmpty(invoiceDate)) {
            subtitleView.setText(context.getResources().getString(ResourceIds.bill_status_with_date, subtitleTxt, invoiceDate));
        } else if (TextUtils.isEmpty(subtitleTxt) && !TextUtils.isEmpty(invoiceDate)) {
            subtitleView.setText(context.getResources().getString(ResourceIds.bill_date, invoiceDate));
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // Sections are rebuilt only when a summary exists; with none, the container keeps whatever
        // an earlier bind left in it.
        if (summary != null) {
            List<InvoiceSection> invoiceSections = invoice.getSummary().getSections();

            if (invoiceSections.size() > 0) {
                detailsContainer.setVisibility(View.VISIBLE);
                detailsContainerDivider.setVisibility(View.VISIBLE);

                // Clearing first keeps repeated binds from stacking duplicate rows.
                detailsContainer.removeAllViews();

                for (InvoiceSection invoiceSection : invoiceSections) {
                    View titleRowView = inflater.inflate(LayoutIds3.item_bill_section, detailsContainer, false);
                    TextView sectionTitleView = titleRowView.findViewById(ViewIds.bill_section_title);

                    // TIERS and DETAILS show the section name; GROUPEE and AUTRE hide the title
                    // text, but the row is still added ahead of the items.
                    switch (invoiceSection.getKind()) {
                        case TIERS:
                        case DETAILS:
                            sectionTitleView.setText(invoiceSection.getName());
                            break;
                        case GROUPEE:
                        case AUTRE:
                            sectionTitleView.setVisibility(View.GONE);
                            break;
                    }

                    detailsContainer.addView(titleRowView);

                    // Each amount becomes its own name and value row after the section's title
                    // row; a section with two items adds three views to the container.
                    List<AmountItem> items = invoiceSection.getItems();
                    if (items.size() > 0) {
                        for (AmountItem amount : items) {
                            View amountRowView = inflater.inflate(LayoutIds3.item_bill_amount, detailsContainer, false);
                            TextView amountNameView = amountRowView.findViewById(ViewIds.bill_amount_name);
                            TextView amountValueView = amountRowView.findViewById(ViewIds.bill_amount_value);

                            amountNameView.setText(amount.name);
                            amountValueView.setText(amount.amount);

                            detailsContainer.addView(amountRowView);
                        }
                    }
                }
            } else {
                detailsContainer.setVisibility(View.GONE);
                detailsContainerDivider.setVisibility(View.GONE);
            }
        }
        // The help path depends on the colour scheme and on isMobile; under any other scheme it
        // stays empty and is still passed to LinkBuilder.
        String helpUrl = "";
        if (UiConstants.colorScheme ==  Brand.SFR_MON_COMPTE) {
            helpUrl = isMobile ? "https://links.example/MCappguidefacturemobile" : "https://links.example/MCappguidefacturefixe";
        } else if (UiConstants.colorScheme ==  Brand.RED_ET_MOI) {
            helpUrl = isMobile ? "https://links.example/RedappAssistanceMaFactureMobile" : "https://links.example/RedappAssistanceMaFactureFixe";
        }
        footerView.setVisibility(View.VISIBLE);

        primaryButton.setVisibility(View.VISIBLE);

        // This tag is the invoice number that the fragment's PDF listeners read as the invoice to
        // download.
        primaryButton.setTag(invoice.getInvoiceNumber());
        primaryButton.setOnClickListener(onPdfFactureClick);
        // The label switches to the direct-debit wording when the account's payment mode reports
        // direct debit.
        primaryButton.setText((bill.getPaymentMode() != null && bill.getPaymentMode().isDirectDebit()) ? ResourceIds.bill_pdf_direct_debit : ResourceIds.bill_pdf);

        // The second PDF button appears only when the account may access it and the invoice has
        // one.
        if (bill.canAccessFadetPdf() && invoice.hasFadetPdf()) {
            secondaryButton.setVisibility(View.VISIBLE);

            secondaryButton.setTag(invoice.getInvoiceNumber());
            secondaryButton.setText(ResourceIds.bill_detail_pdf);
            secondaryButton.setOnClickListener(onFadetPdfFactureClick);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }

        // The first three action views are always shown, share onAccountHelpClick and differ only
        // in the tag each carries.
        firstActionView.setVisibility(View.VISIBLE);
        firstActionView.setTag(LinkBuilder.assistanceUrlPath(helpUrl));
        firstActionView.setOnClickListener(onAccountHelpClick);

        secondActionView.setVisibility(View.VISIBLE);
        secondActionView.setTag("/conso/paiement_tiers/options_achat");
        secondActionView.setOnClickListener(onAccountHelpClick);

        thirdActionView.setVisibility(View.VISIBLE);
        thirdActionView.setTag("/perso/_facturation");
        thirdActionView.setOnClickListener(onAccountHelpClick);

        // The fourth action appears only for mobile bills whose account has isDematEnabled false.
        if (isMobile && !bill.isDematEnabled()) {
            fourthActionView.setVisibility(View.VISIBLE);
            fourthActionView.setTag("/perso/_facturation");
            fourthActionView.setOnClickListener(onAccountHelpClick);
        } else {
            fourthActionView.setVisibility(View.GONE);
        }
    }
}
