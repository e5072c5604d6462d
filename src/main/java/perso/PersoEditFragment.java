/*
 * Runs a screen that edits one item of the user's personal data and takes it through form entry,
 * normalization, code check and final submission. onCreateView reads the ContactRequest
 * (editParams) and account data from the navigation bundle, and onViewCreated binds the views,
 * builds a form for editParams.category and creates the view model. Clicks go through
 * actionClickListener, which copies form input into editParams and picks a view-model request from
 * the clicked view's Integer tag. The returned LiveData is observed by PersoEditStateObserver, or
 * by MediaListObserver for the media lookup, and those observers switch sections and may click
 * again to chain steps. A code received by SMS is typed into codeInput by SmsTypingThread, which
 * then submits it.
 */
package perso;

import accounts.BundleUtils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import analytics.PageEvent;
import analytics.SimpleEvent;

import app.account.Session;
import app.activation5.LineType;
import app.model.contact.ContactRequest;
import app.navigation2.RepositoryViewModel;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.telecom.Line;
import app.telecom.NormalizedAddress;
import app.util2.ScreenUtils;

import com.dalrera.android.services.common.api.data.Event;
import com.google.android.gms.common.api.Status;
import com.welvelia.android.selfcare.data.controller.ConfigurationDataController;
import com.welvelia.android.selfcare.data.controller.MessageClientManager;
import com.welvelia.android.selfcare.data.controller.PersonalInfoController;
import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.theme.widget.SFRButton;
import com.welvelia.android.theme.widget.SFRTextView;

import java.io.Serializable;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersoEditFragment extends BaseFragment {

    private static final Logger LOG = LoggerFactory.getLogger(PersoEditFragment.class);

    /**
     * Assigned near the end of onViewCreated, before the automatic submit there; every request of
     * actionClickListener goes through it.
     */
    PersoEditViewModel viewModel;

    // region UI
    private TextView subtitleView;

    private TextView titleView;

    private TextView hintView;

    /**
     * sectionOne, confirmButton, pinSection, resendGroup and mediaSection act as the screen's
     * states; the observers switch between them by setting their visibilities together, e.g. the
     * media list shows resendGroup and hides the other four.
     */
    View sectionOne;

    View confirmButton;

    View pinSection;

    View resendGroup;

    View mediaSection;

    /**
     * Its text is copied into editParams.subject on every action click, not only when a code is
     * being checked.
     */
    EditText codeInput;

    private View submitButton;

    /**
     * Carries tag 2, is enabled only while codeInput is non-empty, and is also clicked from code
     * to submit without user action.
     */
    View otpSection;

    TextView statusText;

    TextView sectionTwo;

    TextView detailText;

    private TextView validateButton;

    private ViewGroup dynamicContainer;

    /**
     * Receives the result layouts that the observers inflate after a request succeeds.
     */
    ViewGroup extraContainer;
    // endregion

    protected Line contract;

    /**
     * Shared by the requests for steps 1, 2 and 3 and by the resend started from the media choice.
     */
    final Observer stateObserver = new PersoEditStateObserver(this);

    /**
     * Used as the dismiss action of error messages and by the cancel button, so both leave the
     * screen.
     */
    final View.OnClickListener backClickListener = v -> PersoEditFragment.this.navigator.popBackStackSafely();

    private final Observer mediaObserver = new MediaListObserver(this);

    private Session userParams;

    /**
     * Mutable request shared with both observers: extra holds the value being edited and is reset
     * to null after failures so that the next click rebuilds it from the form; subject, comment,
     * tag, mode and enabled are filled in as the steps run.
     */
    ContactRequest editParams;

    /**
     * Starts as null and is passed unchanged as the consent argument of the step 2 request.
     */
    protected Boolean consent = null;

    private TextView infoText;

    private TextView descriptionText;

    TextView footerText;

    private View cancelButton;

    private View nextStepButton;

    /**
     * A null or empty code is ignored; otherwise the typing runs off the UI thread so its pauses
     * don't block the screen.
     */
    private void startTyping(String s) {
        if (!TextUtils.isEmpty(s)) {
            SmsTypingThread smsAutoEnterThread = new SmsTypingThread(this, s);
            smsAutoEnterThread.start();
        }
    }

    /**
     * Returns "" both for a null view and for a view that is not an EditText, so callers always
     * get a non-null string.
     */
    private String readInputText(View view) {
        String res = "";
        if (view instanceof EditText) {
            EditText t = (EditText) view;
            if (t.getText() != null) {
                res = t.getText().toString();
            }
        }
        return res;
    }

    // Hides some characters of the number, then groups the characters by four
    String maskNumber(String s) {
        // Example without masking: "ABCDEFGHIJ" (10 characters) keeps all its characters and
        // becomes "ABCD EFGH IJ".
        int len = s.length();
        StringBuilder ss = new StringBuilder(s);
        // Zero-based indices 12–13, 16–22 and 24 become X when the string reaches them; the first
        // twelve characters, indices 14, 15 and 23, and everything from 25 on stay visible.
        if (len >= 13) {
            ss.setCharAt(12, 'X');
        }
        if (len >= 14) {
            ss.setCharAt(13, 'X');
        }
        if (len >= 17) {
            ss.setCharAt(16, 'X');
        }
        if (len >= 18) {
            ss.setCharAt(17, 'X');
        }
        if (len >= 19) {
            ss.setCharAt(18, 'X');
        }
        if (len >= 20) {
            ss.setCharAt(19, 'X');
        }
        if (len >= 21) {
            ss.setCharAt(20, 'X');
        }
        if (len >= 22) {
            ss.setCharAt(21, 'X');
        }
        if (len >= 23) {
            ss.setCharAt(22, 'X');
        }
        if (len >= 25) {
            ss.setCharAt(24, 'X');
        }
        // One space per full group of four, inserted from the rightmost position down so each
        // insertion doesn't shift the positions still to come; "ABCDEFGHIJKLMN" is masked to
        // "ABCDEFGHIJKLXX" and then spaced as "ABCD EFGH IJKL XX".
        int nbWhite = len / 4;
        for (int i = nbWhite; i >= 1; i--) {
            ss.insert(i * 4, " ");
        }
        return ss.toString();
    }

    /**
     * Fixed lines get the internet label and mobile lines the line label; any other line type, and
     * a null contract, get the other-contract label, used in the payment success text.
     */
    String buildContractLabel(Line contract) {
        String type;
        if (contract != null) {
            LineType lineType = contract.getLineType();
            if (lineType instanceof LineType.FixedLine) {
                type = requireContext().getString(ResourceIds.data_perso_acte_edit_internet);
            } else if (lineType instanceof LineType.MobileLine) {
                type = requireContext().getString(ResourceIds.data_perso_acte_edit_ligne);
            } else {
                type = requireContext().getString(ResourceIds.data_perso_acte_edit_autre_contrat);
            }
        } else {
            type = requireContext().getString(ResourceIds.data_perso_acte_edit_autre_contrat);
        }
        return type;
    }

    public static PersoEditFragment newInstance(String path, Bundle arguments, Serializable data) {
        PersoEditFragment f = new PersoEditFragment();
        applyArguments(f, path, arguments, data);
        return f;
    }

    // 402: code received by SMS, 401: SMS received with an unexpected format
    @Override
    public void onEvent(int event, String... args) {
        if (event == 402) {
            if ((args != null) && (args.length > 0)) {
                // Marks the code as filled in automatically; step 2 reports mode.name() to
                // statistics.
                this.editParams.mode = ContactRequest.ContactMode.auto;
                startTyping(args[0]);
            }
        } else if (event == 401) {
            if ((args != null) && (args.length > 0)) {
                String code = args[0];
                // Only the wrong-code snackbar is shown, and the received SMS text is logged under
                // the key sms; nothing is typed.
                this.serviceLocator.getMessageClient().showSnackbarRes(ResourceIds.data_perso_edit_wrong_code, true, null);
                Event.Builder logBuilder = Event.newBuilder().type("data_perso_get").key("edit_wrong_code_format").addToKvStore("sms", code);
                this.serviceLocator.getStatisticsTracker().applyTo(logBuilder);
            }
        }
    }

    @Override
    public String getTitle() {
        // On the purchase-options key the title comes from the purchase resource; every other key
        // uses the generic edit title.
        if (TextUtils.equals(getNavigationKey(), "/perso/edition/conso_options_achats")) {
            return this.navigator.getString(ResourceIds.consultation_consommation_achat_title);
        } else {
            return this.navigator.getString(ResourceIds.data_perso_edit_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // get argument (category)
        Bundle args = getNavigationData();
        // onViewCreated reads editParams.category and its notify flags without a null check, so
        // the navigation data must carry this key.
        if ((args != null) && args.containsKey("info_perso_edit_params")) {
            this.editParams = (ContactRequest) args.getSerializable("info_perso_edit_params");
        }

        // get argument (perso params)
        if ((args != null) && args.containsKey("info_perso_user_params")) {
            // With explicit user params the contract comes from their callbacks field; otherwise
            // both come from the line selection controller's current state.
            this.userParams = (Session) args.getSerializable("info_perso_user_params");
            this.contract = this.userParams.callbacks;
        } else {
            this.userParams = this.serviceLocator.getLineSelectionController().getCurrentState();
            this.contract = this.serviceLocator.getLineSelectionController().getCurrentStateItem();
        }

        return inflater.inflate(LayoutIds3.PERSO_EDIT_FRAGMENT, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ScreenUtils.hideKeyboard(this.navigator);
        // The receiver is registered only under notifyByEmail with the feature enabled;
        // unregistering a receiver that was never registered throws IllegalArgumentException,
        // which this catch absorbs.
        try {
            this.navigator.unregisterReceiver(smsReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerObserver in onResume, so the registration lasts only while the
        // fragment is resumed.
        unregisterObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerObserver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.subtitleView = view.findViewById(ViewIds.SUBTITLE);
        this.titleView = view.findViewById(ViewIds.TITLE);
        this.hintView = view.findViewById(ViewIds.HINT);
        this.sectionOne = view.findViewById(ViewIds.SECTION_1);
        this.confirmButton = view.findViewById(ViewIds.BTN_CONFIRM);
        this.pinSection = view.findViewById(ViewIds.SECTION_PIN);
        this.resendGroup = view.findViewById(ViewIds.GROUP_RESEND);
        this.mediaSection = view.findViewById(ViewIds.SECTION_MEDIA);
        this.codeInput = view.findViewById(ViewIds.INPUT_CODE);

        this.submitButton = view.findViewById(ViewIds.BTN_SUBMIT);
        this.submitButton.setOnClickListener(this.actionClickListener);
        // The submit tag fixes the first step: notifyBySms gives 3 (normalize, then confirm),
        // notifyByEmail gives 1 (send a code by SMS), and neither gives 2 (submit the edit
        // directly).
        if (this.editParams.notifyBySms) {
            this.submitButton.setTag(3);
        } else if (this.editParams.notifyByEmail) {
            this.submitButton.setTag(1);
        } else {
            this.submitButton.setTag(2);
        }
        this.otpSection = view.findViewById(ViewIds.SECTION_2);
        this.statusText = view.findViewById(ViewIds.TEXT_STATUS);
        this.sectionTwo = view.findViewById(ViewIds.TEXT_SECTION_2);
        this.detailText = view.findViewById(ViewIds.TEXT_DETAIL);

        this.otpSection.setOnClickListener(this.actionClickListener);
        // Tag 2 submits the typed code, the same step the not-secured path and SmsTypingThread
        // reach by clicking this view.
        this.otpSection.setTag(2);

        this.validateButton = view.findViewById(ViewIds.BTN_VALIDATE);
        this.validateButton.setOnClickListener(this.actionClickListener);
        // Tag 4 starts the media lookup whose result goes to MediaListObserver.
        this.validateButton.setTag(4);

        this.descriptionText = view.findViewById(ViewIds.DESCRIPTION);
        this.footerText = view.findViewById(ViewIds.FOOTER);
        this.cancelButton = view.findViewById(ViewIds.BTN_CANCEL_MULTI);
        this.cancelButton.setOnClickListener(this.backClickListener);
        this.nextStepButton = view.findViewById(ViewIds.BTN_NEXT_STEP);
        this.nextStepButton.setOnClickListener(this.actionClickListener);
        // Tag 1 sends a code by SMS, as the submit button does under notifyByEmail.
        this.nextStepButton.setTag(1);
        this.infoText = view.findViewById(ViewIds.TEXT_INFO);
        this.codeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the code submit disabled while the field is empty.
                otpSection.setEnabled(!TextUtils.isEmpty(codeInput.getText().toString()));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        this.dynamicContainer = view.findViewById(ViewIds.DYNAMIC_CONTAINER);
        this.extraContainer = view.findViewById(ViewIds.EXTRA_CONTAINER);
        View dynamicContent = null;
        // Each case fills the titles and inflates the form for its category into dynamicContent;
        // the ids used here must match those actionClickListener reads back on submit.
        switch (this.editParams.category) {
            case EMAIL_FACTU:
                this.titleView.setText(ResourceIds.data_perso_acte_edit_email);
                if (this.contract != null) {
                    LineType lineType = this.contract.getLineType();
                    // For fixed lines the title is hidden and a confirm-address hint shown
                    // instead.
                    if (lineType instanceof LineType.FixedLine) {
                        this.titleView.setVisibility(View.GONE);
                        this.hintView.setVisibility(View.VISIBLE);
                        this.hintView.setText(ResourceIds.data_perso_acte_edit_confirm_adresse);
                    }
                }
                // The payload must be a String for this category, or the cast throws.
                String emailFacture = (String) this.editParams.payload;
                this.infoText.setVisibility(View.GONE);
                dynamicContent = getLayoutInflater().inflate(LayoutIds3.PERSO_EDIT_EMAIL_LAYOUT, this.dynamicContainer, false);
                EditText emailInput = dynamicContent.findViewById(ViewIds.EDIT_EMAIL);
                EditText confirmEmailInput = dynamicContent.findViewById(ViewIds.EDIT_CONFIRM_EMAIL);

                final TextWatcher textWatcherEmail = new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Both fields must be non-empty; whether they match is checked only on
                        // click.
                        submitButton.setEnabled(!TextUtils.isEmpty(emailInput.getText().toString()) && !TextUtils.isEmpty(confirmEmailInput.getText().toString()));
                    }

                    public void afterTextChanged(Editable s) {
                    }
                };
                // Text is set before the watcher is attached, so prefilling does not run it and
                // the submit button keeps its layout state until the user edits a field.
                emailInput.setText(emailFacture);
                emailInput.addTextChangedListener(textWatcherEmail);
                confirmEmailInput.addTextChangedListener(textWatcherEmail);
                break;
            case ADRESSE_FACTU:
                this.titleView.setText(ResourceIds.data_perso_acte_edit_address);
                this.descriptionText.setText(ResourceIds.data_perso_acte_edit_address_description);
                // The payload must be a NormalizedAddress; each null field is shown as an empty
                // text.
                NormalizedAddress address = (NormalizedAddress) this.editParams.payload;
                this.infoText.setVisibility(View.VISIBLE);
                dynamicContent = getLayoutInflater().inflate(LayoutIds3.PERSO_EDIT_ADRESSE_LAYOUT, this.dynamicContainer, false);
                EditText lastNameInput = dynamicContent.findViewById(ViewIds.EDIT_NOM);
                EditText firstNameInput = dynamicContent.findViewById(ViewIds.EDIT_PRENOM);
                EditText localityInput = dynamicContent.findViewById(ViewIds.EDIT_LIEU);
                EditText postalCodeInput = dynamicContent.findViewById(ViewIds.EDIT_CODE_POSTAL);
                EditText cityInput = dynamicContent.findViewById(ViewIds.EDIT_COMMUNE);
                EditText streetNumberInput = dynamicContent.findViewById(ViewIds.EDIT_NUMERO);
                EditText streetInput = dynamicContent.findViewById(ViewIds.EDIT_VOIES);
                final TextWatcher textWatcherAdress = new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Last name, city, street and street number are required; first name,
                        // locality and postal code may stay empty.
                        submitButton.setEnabled(!TextUtils.isEmpty(lastNameInput.getText().toString()) && !TextUtils.isEmpty(cityInput.getText().toString()) && !TextUtils.isEmpty(streetInput.getText().toString()) && !TextUtils.isEmpty(streetNumberInput.getText().toString()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };

                lastNameInput.setText(address.getLastName() != null ? address.getLastName() : "");
                lastNameInput.addTextChangedListener(textWatcherAdress);

                firstNameInput.setText(address.getFirstName() != null ? address.getFirstName() : "");
                firstNameInput.addTextChangedListener(textWatcherAdress);

                localityInput.setText(address.getLocalityOrPoBox() != null ? address.getLocalityOrPoBox() : "");
                localityInput.addTextChangedListener(textWatcherAdress);

                postalCodeInput.setText(address.getPostalCode() != null ? address.getPostalCode() : "");
                postalCodeInput.addTextChangedListener(textWatcherAdress);

                cityInput.setText(address.getCity() != null ? address.getCity() : "");
                cityInput.addTextChangedListener(textWatcherAdress);

                streetNumberInput.setText(address.getStreetNumber() != null ? address.getStreetNumber() : "");
                streetNumberInput.addTextChangedListener(textWatcherAdress);

                streetInput.setText(address.getStreet() != null ? address.getStreet() : "");
                streetInput.addTextChangedListener(textWatcherAdress);
                break;
            case PAIEMENT:
                this.titleView.setText(ResourceIds.data_perso_demat_edit_facture_title);
                Object paymentExtra = this.editParams.extra;
                this.infoText.setVisibility(View.GONE);
                break;
            case AUTRE:
                dynamicContent = getLayoutInflater().inflate(LayoutIds3.PERSO_EDIT_AUTRE_LAYOUT, this.dynamicContainer, false);
                // The title text goes to both the toolbar area and the inflated layout; the
                // payload must be non-null because toString is called on it.
                this.titleView.setText(this.editParams.text);
                TextView titleText = dynamicContent.findViewById(ViewIds.TITLE);
                titleText.setText(this.editParams.text);
                EditText messageInput = dynamicContent.findViewById(ViewIds.INPUT_MESSAGE);
                messageInput.setText(editParams.payload.toString());
                break;
            case DEMAT_SUBSCRIBE_FIXE:
                this.titleView.setText(ResourceIds.data_perso_demat_edit_title);
                this.hintView.setVisibility(View.VISIBLE);
                this.hintView.setText(ResourceIds.data_perso_demat_edit_info);
                this.subtitleView.setVisibility(View.VISIBLE);
                this.subtitleView.setText(ResourceIds.data_perso_demat_edit_info2);
                this.infoText.setVisibility(View.GONE);
                dynamicContent = getLayoutInflater().inflate(LayoutIds3.PERSO_DEMAT_FIXE_3, this.dynamicContainer, false);
                TextView confirmText = dynamicContent.findViewById(ViewIds.CONFIRM_DEMAT);
                String message = getString(ResourceIds.data_perso_demat_edit_fixe_prefix);
                // A null payload gives an empty suffix, so the bold span below has zero length.
                String suffix = this.editParams.payload != null ? (String) this.editParams.payload : "";
                SpannableString spannable = new SpannableString(message + suffix);
                // The value after the prefix is shown in bold
                spannable.setSpan(new StyleSpan(Typeface.BOLD), message.length(), message.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                confirmText.setText(spannable);

                break;
            case DEMAT_SUBSCRIBE_MOBILE:
                this.titleView.setText(ResourceIds.data_perso_demat_edit_title);
                this.hintView.setVisibility(View.VISIBLE);
                this.hintView.setText(ResourceIds.data_perso_demat_edit_info);
                this.subtitleView.setVisibility(View.VISIBLE);
                this.subtitleView.setText(ResourceIds.data_perso_demat_edit_info2);
                this.infoText.setVisibility(View.GONE);
                String dematPayload = (String) this.editParams.payload;
                // Reuses the email layout, which is why actionClickListener reads the EDIT_EMAIL
                // ids for both this category and EMAIL_FACTU.
                dynamicContent = getLayoutInflater().inflate(LayoutIds3.PERSO_EDIT_EMAIL_LAYOUT, this.dynamicContainer, false);
                EditText dematInput = dynamicContent.findViewById(ViewIds.EDIT_EMAIL);
                EditText dematConfirmInput = dynamicContent.findViewById(ViewIds.EDIT_CONFIRM_EMAIL);
                final TextWatcher textWatcherDemat = new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        submitButton.setEnabled(!TextUtils.isEmpty(dematInput.getText().toString()) && !TextUtils.isEmpty(dematConfirmInput.getText().toString()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                dematInput.setText(dematPayload);
                dematInput.addTextChangedListener(textWatcherDemat);
                dematConfirmInput.addTextChangedListener(textWatcherDemat);
                break;
            case CONSO_OPTIONS_ACHAT:
                this.titleView.setText(ResourceIds.data_perso_famille_title_option_achat);
                this.infoText.setVisibility(View.GONE);
                Object purchaseExtra = this.editParams.extra;
                break;
            case SYVAZO_MULTIMEDIA:
                // Shows a success message right away, with no request, and its continue button
                // pops the screen.
                this.sectionOne.setVisibility(View.GONE);
                this.confirmButton.setVisibility(View.GONE);
                this.mediaSection.setVisibility(View.VISIBLE);
                this.pinSection.setVisibility(View.GONE);

                ActionBar toolbar = this.navigator.getToolbar();
                toolbar.setTitle(ResourceIds.send_demat_earning_mobile_msg_title);

                // Inflated with the container for layout params but not attached; addView attaches
                // it once.
                View successView = getLayoutInflater().inflate(LayoutIds3.CONSO_OPTIONS_ACHAT_SUCCESS_LAYOUT, this.extraContainer, false);
                SFRButton btn = successView.findViewById(ViewIds.BTN_CONTINUE);
                SFRTextView msg = successView.findViewById(ViewIds.MESSAGE);
                msg.setText(ResourceIds.data_perso_msg_success_demat_syvazo);
                btn.setText(ResourceIds.data_perso_syvazo_multimedia_button);
                btn.setOnClickListener(v -> PersoEditFragment.this.navigator.popBackStackSafely());
                this.extraContainer.addView(successView);
                break;
        }

        // Categories without a form (PAIEMENT, CONSO_OPTIONS_ACHAT, SYVAZO_MULTIMEDIA) add
        // nothing here.
        if (dynamicContent != null) {
            this.dynamicContainer.addView(dynamicContent);
        }

        // The repository is bound to the account in userParams, so every request of this screen
        // targets it.
        PersonalInfoController.PersonalInfoLoader repository = this.serviceLocator.getPersonalInfoController().forContract(this.userParams);

        // Scoped to the fragment, so recreation returns the same view model; it must be assigned
        // before the automatic submit below, which uses it through the submit button's tag.
        this.viewModel = new ViewModelProvider(this, new PersoEditViewModelFactory(this.app, repository)).get(PersoEditViewModel.class);

        // Extra already known: go on as if the form had been submitted
        if (this.editParams.extra != null) {
            this.actionClickListener.onClick(this.submitButton);
        }

        if (this.editParams.notifyByEmail) {
            // The sender passed to the consent request comes from remote configuration; the flag
            // defaults to enabled when the feature is unknown.
            String from = this.serviceLocator.getRemoteConfigBase().getFeatureValue(ConfigurationDataController.OTP_FROM_KEY);
            if (this.serviceLocator.getConfigurationDataController().isFeatureEnabled(ConfigurationDataController.OTP_FEATURE_KEY, true)) {
                SmsRetriever.getClient(navigator).startSmsUserConsent(from);
                IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                // Only Play services, holding this permission, may deliver the broadcast
                this.requireContext().registerReceiver(smsReceiver, intentFilter, "com.google.android.gms.auth.api.phone.permission.SEND", null, Context.RECEIVER_EXPORTED);
            }
        }
    }

    @Override
    protected String getScreenPath() {
        return "/perso/edition";
    }

    @Override
    public Bundle getInitialData() {
        return new BundleUtils.Builder(this).putBoolean("b_bottom_bar_show", false).putBoolean("b_toolbar_icons_show", false).putString("b_nav_univers", "InfosPerso").getBundle();
    }

    @Override
    protected void loadContent() {
        if (getNavigationKey() != null) {
            // For the key "/perso/edition/conso_options_achats" the tracked page is
            // "/conso_options_achats"; replace removes every occurrence, not only a prefix.
            String page = getNavigationKey().replace("/perso/edition", "");
            this.app.getController().getStatisticsTracker().track(new PageEvent(page, "InfosPersoEdit"));
        }
    }

    // The tag of the clicked view selects the request to send
    private final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view given this listener must carry an Integer tag, as onViewCreated sets for
            // all of them; the tag alone chooses the request.
            int step = (Integer) v.getTag();
            // The code field is copied on every click, so a request sent before the code stage
            // carries whatever that field holds, usually "".
            PersoEditFragment.this.editParams.subject = PersoEditFragment.this.codeInput.getText().toString();
            if (PersoEditFragment.this.editParams != null) {
                switch (PersoEditFragment.this.editParams.category) {
                    case EMAIL_FACTU:
                    case DEMAT_SUBSCRIBE_MOBILE:
                        // The form is read only while extra is null, so a value already set, such
                        // as the normalized one stored after step 3, is sent unchanged.
                        if (PersoEditFragment.this.editParams.extra == null) {
                            String addressMail = readInputText(requireView().findViewById(ViewIds.EDIT_EMAIL));
                            String confirm = readInputText(requireView().findViewById(ViewIds.EDIT_CONFIRM_EMAIL));
                            // The comparison is exact and case-sensitive; on a mismatch a dialog
                            // opens and no request is sent, leaving extra null.
                            if (!addressMail.equals(confirm)) {
                                serviceLocator.getMessageClient().displayDialog(
                                        navigator.getString(ResourceIds.api_error_title),
                                        navigator.getString(ResourceIds.data_perso_acte_edit_error), new MessageClientManager.MessageType.ErrorType(), ResourceIds.navigation_common_ok,
                                        null, 0, null);
                                return;
                            }
                            PersoEditFragment.this.editParams.extra = addressMail;
                        }
                        break;
                    case ADRESSE_FACTU:
                        if (PersoEditFragment.this.editParams.extra == null) {
                            // Absent or non-EditText fields become "", so the address always has
                            // non-null strings.
                            NormalizedAddress na = new NormalizedAddress();
                            na.setLastName(readInputText(requireView().findViewById(ViewIds.EDIT_NOM)));
                            na.setFirstName(readInputText(requireView().findViewById(ViewIds.EDIT_PRENOM)));
                            na.setLocalityOrPoBox(readInputText(requireView().findViewById(ViewIds.EDIT_LIEU)));
                            na.setPostalCode(readInputText(requireView().findViewById(ViewIds.EDIT_CODE_POSTAL)));
                            na.setCity(readInputText(requireView().findViewById(ViewIds.EDIT_COMMUNE)));
                            na.setStreetNumber(readInputText(requireView().findViewById(ViewIds.EDIT_NUMERO)));
                            na.setStreet(readInputText(requireView().findViewById(ViewIds.EDIT_VOIES)));
                            PersoEditFragment.this.editParams.extra = na;
                        }
                        break;
                    case PAIEMENT:
                        Object paymentExtra = PersoEditFragment.this.editParams.extra;
                        break;
                    case CONSO_OPTIONS_ACHAT:
                        Object purchaseExtra = PersoEditFragment.this.editParams.extra;
                        break;
                    case DEMAT_SUBSCRIBE_FIXE:
                        // Always sent with extra null, even if a value was set before.
                        PersoEditFragment.this.editParams.extra = null;
                        break;
                    case AUTRE:
                        if (PersoEditFragment.this.editParams.extra == null) {
                            String message = readInputText(requireView().findViewById(ViewIds.INPUT_MESSAGE));
                            PersoEditFragment.this.editParams.extra = message;
                        }
                        break;
                }
            }

            // Hidden on every click, whatever the step.
            PersoEditFragment.this.subtitleView.setVisibility(View.GONE);

            if (step == 3) {
                // The observer receives this result as callback 3: an accepted value is stored
                // back into extra and the confirm state is shown.
                LiveData data = PersoEditFragment.this.viewModel.requestEditConfirm(PersoEditFragment.this.editParams);
                data.observe(PersoEditFragment.this, PersoEditFragment.this.stateObserver);
            } else if (step == 1) {
                ActionBar tb = PersoEditFragment.this.navigator.getToolbar();
                if (tb != null) {
                    // Only the payment category gets its own toolbar title for the code step.
                    if (PersoEditFragment.this.editParams.category == ContactRequest.RequestCategory.PAIEMENT) {
                        tb.setTitle(ResourceIds.data_perso_paiement_otp_title);
                    } else {
                        tb.setTitle(ResourceIds.data_perso_demat_otp_title);
                    }
                }
                // Setting SMS here makes the observer pick the SMS wording for the sent-code text.
                PersoEditFragment.this.editParams.comment = ContactRequest.MessageType.SMS.name();
                LiveData data = PersoEditFragment.this.viewModel.requestSmsCode(PersoEditFragment.this.editParams);
                data.observe(PersoEditFragment.this, PersoEditFragment.this.stateObserver);
            } else if (step == 2) {
                // mode must be set by now: onEvent 402 sets auto and the not-secured path sets
                // none.
                PersoEditFragment.this.app.getController().getStatisticsTracker().track(new SimpleEvent("data_perso_edit", "edit_code", PersoEditFragment.this.editParams.mode.name()));
                LiveData data = PersoEditFragment.this.viewModel.requestWithConsent(PersoEditFragment.this.editParams, PersoEditFragment.this.consent);
                data.observe(PersoEditFragment.this, PersoEditFragment.this.stateObserver);
            } else if (step == 4) {
                LiveData data = PersoEditFragment.this.viewModel.requestDataCheck(PersoEditFragment.this.editParams);
                // Unlike the other steps, the result goes to mediaObserver, which builds the list
                // of destinations.
                data.observe(PersoEditFragment.this, PersoEditFragment.this.mediaObserver);
            }
        }
    };

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the SMS-retrieved action is handled; any other intent is ignored.
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                switch (smsRetrieverStatus.getStatusCode()) {
                    // success
                    case 0:
                        // On success the consent intent is launched through the navigator's
                        // launcher; other status codes do nothing.
                        Intent messageIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                        try {
                            // A missing activity is ignored, so the user can still type the code
                            // by hand.
                            navigator.getSmsConsentLauncher().launch(messageIntent);
                        } catch (ActivityNotFoundException ignore) {
                        }
                        break;
                }
            }
        }
    };

    /**
     * Wraps the repository with one method per step; each passes a fixed number (2, 1, 1, 4, 3),
     * which matches the step tags of actionClickListener and the callback numbers checked by
     * PersoEditStateObserver.
     */
    public static class PersoEditViewModel extends AndroidViewModel {
        protected PersonalInfoController.PersonalInfoLoader repository;

        public PersoEditViewModel(Application app, PersonalInfoController.PersonalInfoLoader newRepository) {
            super(app);
            this.repository = newRepository;
        }

        public MutableLiveData requestWithConsent(ContactRequest request, Boolean hasConsent) {
            return this.repository.editPersonalInfo(request, hasConsent, 2);
        }

        public MutableLiveData requestSmsCode(ContactRequest request) {
            return this.repository.sendOtp(request, 1);
        }

        public MutableLiveData requestOtpCode(ContactRequest request) {
            return this.repository.resendOtp(request, 1);
        }

        public MutableLiveData requestDataCheck(ContactRequest request) {
            return this.repository.getMedias(request, 4);
        }

        public MutableLiveData requestEditConfirm(ContactRequest request) {
            return this.repository.normalizePersonalInfo(request, 3);
        }
    }


    /**
     * Keeps its own reference to the repository so create can build the view model from it.
     */
    public static class PersoEditViewModelFactory extends RepositoryViewModel.RepositoryFactory {
        protected PersonalInfoController.PersonalInfoLoader repository;

        public PersoEditViewModelFactory(Application app, PersonalInfoController.PersonalInfoLoader r) {
            super(app, r);
            this.repository = r;
        }

        @Override
        public ViewModel create(Class modelClass) {
            return new PersoEditViewModel(getMApplication(), this.repository);
        }
    }
}
