/*
 * Shows the details of one bill for the current line. onViewCreated reads the line and an optional
 * selected bill id, then observes a view model's LiveData. The observer hands each loaded
 * CustomerAccount to a mobile or fixed-line variant, which picks an invoice and passes it, with
 * click listeners, to BillDetailsViewBinder. PDF button listeners start downloads through the
 * FactureDataController with request code 5, and the DataCallback methods route results by that
 * code to open the file or report an error. viewBinder exists only between onViewCreated and
 * onDestroyView, and onSuccess and onError return early while it is null.
 */
package app.factures;

import accounts.BundleUtils;
import accounts.PdfFiles;

import analytics.ExitLinkEvent;
import analytics.PageEvent;
import analytics.SimpleEvent;
import analytics.UserActionEvent;
import analytics.ViewEvent;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.account.Session;
import app.account.UpdatableData;
import app.activation5.LineType;
import app.billing.CustomerAccount;
import app.billing.Invoice;
import app.config2.UiConstants;
import app.brirenex.IntentLauncher;
import app.navigation2.Resource;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.telecom.Line;

import com.welvelia.android.selfcare.data.controller.DataCallback;
import com.welvelia.android.selfcare.data.controller.FactureDataController;
import com.welvelia.android.selfcare.data.controller.SessionUserController;
import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.BaseSelfcareFragment;
import com.welvelia.android.theme.widget.ThemedDialog;

import java.io.Serializable;

import brand.Brand;

public class BillDetailsFragment extends BaseSelfcareFragment implements DataCallback {
    protected static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(BillDetailsFragment.class);
    /**
     * Created lazily by showErrorDialog for the storage-unavailable message and reused on later
     * failures; onDestroy dismisses and clears it.
     */
    protected ThemedDialog loadingDialog;
    protected FactureDataController dataController;
    protected SessionUserController sessionController;

    protected Line accountInfo;
    /**
     * Latest account delivered by the LiveData observer; showPaidBill, showUnpaidBill and onError
     * read invoices from this field, so they rely on the observer having run first. Cleared in
     * onDestroy.
     */
    protected CustomerAccount bill;
    /**
     * Invoice id taken from the navigation key "selected_bill"; while it is null the bill's first
     * invoice is shown instead.
     */
    protected String selectedBillId = null;

    protected BillDetailsViewBinder viewBinder;

    public static BillDetailsFragment newInstance(String sectionPath, Bundle initialData, Serializable navigationData) {
        BillDetailsFragment f = new BillDetailsFragment();
        BaseFragment.applyArguments(f, sectionPath, initialData, navigationData);
        return f;
    }

    @Override
    public String getTitle() {
        return navigator.getString(ResourceIds.bill_details_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Controllers are fetched once per fragment instance; sessionController supplies the
        // current line in onViewCreated.
        dataController = serviceLocator.getFactureDataController();
        sessionController = serviceLocator.getLineSelectionController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds3.fragment_bill_details, container, false);
    }

    @Override
    public void onDestroyView() {
        // Dropping the binder releases its references to the destroyed views; callbacks arriving
        // later see null and return early.
        viewBinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not stay on screen after the fragment is gone.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        bill = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder looks up its child views through fragment.getView(), which is set here
        // because onCreateView has already returned the inflated layout.
        viewBinder = new BillDetailsViewBinder(this);
        super.onViewCreated(view, savedInstanceState);
        accountInfo = sessionController.getCurrentStateItem();
        // Without a current line nothing is observed, so the screen stays unbound.
        if (accountInfo == null) {
            return;
        }
        BaseBundle navData = getNavigationData();
        if (navData != null && navData.containsKey("selected_bill")){
            selectedBillId = navData.getString("selected_bill");
        }

        Session session = serviceLocator.getLineSelectionController().getCurrentState();
        // Scoped to this fragment, so the same view model is returned across configuration
        // changes; the factory gets a data controller for the current session.
        BillDetailsViewModel rpv = new ViewModelProvider(
                this,
                new BillDetailsViewModelFactory(
                        app,
                        serviceLocator.getFactureDataController().controllerFor(session)))
                .get(BillDetailsViewModel.class);
        LiveData ld = rpv.fetchLiveData(true);
        // Observing with the view lifecycle owner stops delivery at onDestroyView, so the observer
        // does not run while viewBinder is null.
        ld.observe(getViewLifecycleOwner(), facturesObserver);
    }

    @Override
    protected String getScreenPath() {
        return "/factures/details";
    }

    @Override
    protected void loadContent() {
        app.track(new PageEvent("Accueil", "FacturesDetails"));
    }

    @Override
    public Bundle getInitialData() {
        // Both display flags are set to false for this screen.
        return new BundleUtils.Builder(this)
                .putBoolean("b_bottom_bar_show", false)
                .putBoolean("b_toolbar_icons_show", false)
                .getBundle();
    }

    protected void showMessage(String message) {
        serviceLocator.getMessageClient().showSnackbar(message, true, null);
    }

    /**
     * Each PDF listener reads the invoice number from the clicked view's tag, which
     * BillDetailsViewBinder sets on the PDF buttons; the first downloadPdf argument differs per
     * listener: 1 here, 3 for fixed lines, 2 for the detail PDF.
     */
    protected View.OnClickListener mobilePdfListener = view -> {
        downloadPdf(1, (String) view.getTag(), "ws_facture_mobile_pdf_v2.5", view);
        app.sendStatistic("user_action", "facture_pdf", null);
        app.track(new ViewEvent(view, "Factures"));
    };
    /**
     * Opens a tracked external help link chosen by the current colour scheme; under any other
     * scheme the click does nothing.
     */
    protected View.OnClickListener mobileHelpListener = view -> {
        if (UiConstants.colorScheme ==  Brand.SFR_MON_COMPTE) {
            IntentLauncher.openUrlTrackedWithCallback(app, "https://links.example/MCappfacturemobile", new UserActionEvent("https://links.example/MCappfacturemobile"), new ExitLinkEvent(view, "Factures"));
        } else if (UiConstants.colorScheme ==  Brand.RED_ET_MOI) {
            IntentLauncher.openUrlTrackedWithCallback(app, "https://links.example/Redappfacturemobile", new UserActionEvent("https://links.example/Redappfacturemobile"), new ExitLinkEvent(view, "Factures"));
        }
    };
    protected View.OnClickListener fixePdfListener = view -> {
        downloadPdf(3, (String) view.getTag(), "ws_facture_fixe_pdf", view);
        app.sendStatistic("user_action", "facture_pdf", null);
        app.track(new ViewEvent(view, "Factures"));
    };
    protected View.OnClickListener fixeHelpListener = view -> {
        if (UiConstants.colorScheme ==  Brand.SFR_MON_COMPTE) {
            IntentLauncher.openUrlTrackedWithCallback(app, "https://links.example/MCappfacturefixe", new UserActionEvent("https://links.example/MCappfacturefixe"), new ExitLinkEvent(view, "Factures"));
        } else if (UiConstants.colorScheme ==  Brand.RED_ET_MOI) {
            IntentLauncher.openUrlTrackedWithCallback(app, "https://links.example/Redappfacturefixe", new UserActionEvent("https://links.example/Redappfacturefixe"), new ExitLinkEvent(view, "Factures"));
        }
    };
    protected View.OnClickListener mobileDetailPdfListener = view -> {
        downloadPdf(2, (String) view.getTag(), "ws_facture_mobile_pdf_v2.5", view);
        app.sendStatistic("user_action", "facture_detail_pdf", null);
        app.track(new ViewEvent(view, "Factures"));
    };
    /**
     * Ignores empty resources. The account is stored in bill before the updateCurrentItem check,
     * so bill changes even when that check rejects the data. Only MobileLine and FixedLine produce
     * a display; other line types leave the screen unbound.
     */
    private final Observer<Resource> facturesObserver = resource -> {
        if (resource == null || resource.data == null) {
            return;
        }
        bill = (CustomerAccount) resource.data;
        if (updateCurrentItem((UpdatableData) resource.data)) {
            if (accountInfo.getLineType() instanceof LineType.MobileLine) {
                showPaidBill((CustomerAccount) resource.data);
            } else if (accountInfo.getLineType() instanceof LineType.FixedLine) {
                showUnpaidBill((CustomerAccount) resource.data);
            }
        }
    };

    /**
     * Mobile variant: takes the invoice matching selectedBillId, or else the first one, binds it
     * with the mobile listeners including the detail PDF, and sets a title with the invoice date.
     * It reads the bill field, not its parameter.
     */
    public void showPaidBill(CustomerAccount account) {
        Invoice invoice = null;
        if (selectedBillId != null) {
            invoice = bill.getInvoiceById(selectedBillId);

        } else {

            invoice = bill.getFirstInvoice();
        }
        if (invoice != null) {
            viewBinder.bind(bill, invoice, true, itemClickListener, mobileHelpListener, mobilePdfListener, mobileDetailPdfListener);
            this.navigator.setTitle(this.requireActivity().getResources()
                    .getString(ResourceIds.bill_details_title_date, invoice.getInvoiceDate()));

        } else {
            // With a null invoice the binder returns at once, so both the view and the title stay
            // as they were.
            viewBinder.bind(bill, null, true, itemClickListener, mobileHelpListener, mobilePdfListener, mobileDetailPdfListener);
        }

    }

    /**
     * Fixed-line variant of the same selection. It binds with isMobile false and a null detail PDF
     * listener, so the secondary button, if shown, has no click action.
     */
    public void showUnpaidBill(CustomerAccount account) {
        Invoice invoice = null;
        if (selectedBillId != null) {
            invoice = bill.getInvoiceById(selectedBillId);

        } else {

            invoice = bill.getFirstInvoice();
        }
        if (invoice != null) {
            viewBinder.bind(bill, invoice, false, itemClickListener, fixeHelpListener, fixePdfListener, null);
            this.navigator.setTitle(this.requireActivity().getResources()
                    .getString(ResourceIds.bill_details_title_date, invoice.getInvoiceDate()));

        } else {
            viewBinder.bind(bill, null, false, itemClickListener, fixeHelpListener, fixePdfListener, null);
        }
    }

    /**
     * Shows a dialog instead of requesting when external storage is not mounted. Otherwise it
     * passes request code 5, which onSuccess and onError use to recognise the PDF result, with
     * this fragment as the callback.
     */
    private void downloadPdf(int type, String invoiceNb, String requestName, View tag) {
        if (!PdfFiles.isExternalStorageMounted()) {
            showErrorDialog();
            return;
        }
        dataController.downloadFacturePdf(20, type, invoiceNb, requestName, this, 5, tag);
    }

    private void showErrorDialog() {
        // Built on the first failure only and then reused; since it is not cancelable, the OK
        // button is what closes it.
        if (loadingDialog == null) {
            loadingDialog = new ThemedDialog(navigator);
            loadingDialog.setTitle(ResourceIds.storage_unavailable_title);
            loadingDialog.setMessage(ResourceIds.storage_unavailable_message);
            loadingDialog.setCancelable(false);
            loadingDialog.setPositiveButton(ResourceIds.dialog_ok, v -> loadingDialog.dismiss());
        }
        loadingDialog.show();
    }

    @Override
    public void onStart(Object token, Object[] params) {
        int paramRequest = (int) params[0];
        if (viewBinder != null && paramRequest == 5 && token == null && params.length >= 2) {
            Object array = params[1];
        }
    }

    @Override
    public void onSuccess(Object token, Object... params) {
        // params[0] carries the request code and is read before the binder check, so callers must
        // always pass at least one parameter.
        int paramRequest = (int) params[0];
        if (viewBinder == null) {
            return;
        }
        // 5: PDF download, 6: bill data
        if (paramRequest == 5) {
            if (params.length >= 2) {
                Object array = params[1];
            }
            // For a PDF download the token is the local file path; a null token is reported with
            // the PDF error message.
            String file = (String) (token);
            if (file == null) {
                showMessage(navigator.getString(ResourceIds.bill_pdf_error));
                return;
            }
            IntentLauncher.openPdf(app, file, new SimpleEvent("user_action", "pdf_viewer", null));
            app.track(new PageEvent("Accueil", "FacturesPDF"));
        } else if (paramRequest == 6 && updateCurrentItem((UpdatableData) token)) {
            Invoice invoice = (Invoice) token;
            viewBinder.bind(bill, invoice, true, itemClickListener, mobileHelpListener, mobilePdfListener, mobileDetailPdfListener);
        }

    }

    @Override
    public void onError(Exception e, Object... params) {
        int paramRequest = (int) params[0];
        if (viewBinder == null) {
            return;
        }
        if (paramRequest == 5) {
            if (params.length >= 2) {
                Object array = params[1];
            }
            // A failed PDF download shows the same error snackbar and records a not_ok statistic.
            showMessage(navigator.getString(ResourceIds.bill_pdf_error));
            app.sendStatistic("user_action", "pdf_viewer", "not_ok");
        } else if (paramRequest == 6) {
            Invoice invoice = null;
            if (selectedBillId != null) {
                invoice = bill.getInvoiceById(selectedBillId);

            } else {

                invoice = bill.getFirstInvoice();
            }
            viewBinder.bind(bill, invoice, true, itemClickListener, mobileHelpListener, mobilePdfListener, mobileDetailPdfListener);
        }

    }

}
