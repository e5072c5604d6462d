/*
 * Adds a line to the user's cockpit with two server calls: an eligibility check, then the
 * creation. The user picks a proposed line or types a landline number, and actionClickListener
 * sends the check with callback id 1 or 2. addObserver reads the eligibility code from the
 * response, and code 0 moves to the confirm step, which clicks itself to send the creation with id
 * 20. After the creation, personal data is refreshed and one of the two helper observers finishes
 * the flow. The mode field and the shared cockpitParams carry state between these steps.
 */
package app.cockpit2;

import accounts.BundleUtils;
import accounts.ProductTypes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.account.Line;

import app.config2.UiConstants;

import app.model.CockpitResponse;
import app.model.TextValue;

import app.navigation2.FetchState;
import app.navigation2.Resource;

import app.resources.DrawableIds2;
import app.resources.LayoutIds3;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.telecom.User;
import app.telecom.UserCogere;

import app.util2.ScreenUtils;

import analytics.PageEvent;
import analytics.SimpleEvent;

import brand.Brand;

import com.google.android.material.textfield.TextInputLayout;
import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.HelpView;
import com.welvelia.android.selfcare.views.ModalFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import perso.InfosPersoViewModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CockpitAddFragment extends ModalFragment {

    private static final Logger LOG = LoggerFactory.getLogger(CockpitAddFragment.class);

    /**
     * Back action handed to the generic error message. In modal mode it goes through
     * onBackPressed, so a confirm step falls back to the form; otherwise it leaves the screen.
     */
    private final View.OnClickListener backClickListener = ignored -> {
        if( this.isModalMode() ) {
            onBackPressed();
        } else {
            this.navigator.popBackStackSafely();
        }
    };
    
    /**
     * Shared observer for every check and creation call; the callbackId echoed in the Resource
     * tells which request answered. Ids 1 and 2 are eligibility checks and 20 is the creation. Any
     * other id, or an eligibility code other than 0, 1 or 2, ends with the progress dialog
     * dismissed and nothing else shown.
     */
    private final Observer addObserver = (Observer<Resource>) ( ignored -> {
        FetchState state = ignored.status;
        final int callBackId = ignored.callbackId;
        if( state == FetchState.fetching ) {
            navigator.showProgressDialog(StringIds.progressMessage, null);
        } else if( state == FetchState.error || ignored.data == null ) {
            navigator.dismissProgressDialog();
            serviceLocator.getMessageClient().showGenericError(backClickListener);
        } else {
            navigator.dismissProgressDialog();
            CockpitResponse resp = (CockpitResponse)ignored.data;
            // A response carrying an error, or one without an eligibility code, returns the user
            // to the input form with the error shown under the field.
            if (resp.hasError()) {
                showFieldError(this.cockpitParams, resp);
                return;
            }
            if (resp.getEligibilite() == null || resp.getEligibilite().getCode() == null) {
                showFieldError(this.cockpitParams, resp);
                return;
            }
            // Example with a typed number: eligibility 0 gives showConfirmStep, which fires the
            // creation with id 20. Eligibility 1 shows the error box, whose retry also fires id
            // 20. Eligibility 2 shows an error without retry.
            if( (callBackId == 1) || (callBackId == 2) ) {
                int el = resp.getEligibilite().getCode();
                if( el == 0 ) {
                showConfirmStep(resp);
                } else if( el == 1 ) {
                    showOperationError(resp);
                } else if( el == 2 ) {
                    showErrorWithRetry(resp);
                }
                return;
            }
            if( callBackId == 20 ) {
                int el = resp.getEligibilite().getCode();
                if( el == 0 ) {
                    // Creation accepted: personal data is refreshed first, and
                    // CockpitAddSuccessObserver waits for that refresh to settle before the
                    // success snackbar and exit.
                    LiveData<Resource> fetchState = this.cockpitDataSource.requestUpdate(true, true);
                    fetchState.observe(this, new CockpitAddSuccessObserver(this, fetchState, resp));
                } else if( el == 1) {
                    // Code 1 after creation also refreshes first; CockpitAddFailureObserver then
                    // shows the response message in the success box instead of leaving.
                    LiveData<Resource> fetchState = this.cockpitDataSource.requestUpdate(true, true);
                    fetchState.observe(this, new CockpitAddFailureObserver(this, fetchState, resp));
                } else if( el == 2 ) {
                    showErrorWithRetry(resp);
                }
            }
        }
    });

    /**
     * Dispatches on the view's Integer tag, so every view wired here must carry one. Tag 1 is a
     * proposal row whose number sits under lineNumberTag, 2 is the add button reading the typed
     * text, and 20 re-sends the creation with the number already held in cockpitParams. Each call
     * returns a LiveData that addObserver watches for the fragment's lifecycle.
     */
    private final View.OnClickListener actionClickListener = ignored -> {
        int index = (Integer)ignored.getTag();
        if( index == 1 ) {
            String phone = (String)ignored.getTag(ViewIds.lineNumberTag);
            this.cockpitParams.setValue(phone);
            this.viewModel.updateCockpit(this.cockpitParams, 1).observe(this, this.addObserver);
        } else if( index == 2 ) {
            EditText inputView = requireView().findViewById(ViewIds.lineInput);
            String phone = inputView.getText().toString();
            this.cockpitParams.setValue(phone);
            this.viewModel.updateCockpit(this.cockpitParams, 2).observe(this, this.addObserver);
        } else if( index == 20 ) {
            this.viewModel.createCockpit(this.cockpitParams, 20).observe(this, this.addObserver);
        }
    };

    /**
     * Request payload shared across steps: each check overwrites its value, and the creation and
     * updateCockpitRelations reuse it unchanged.
     */
    private TextValue cockpitParams;
    private PillarListViewModel cockpitStateModel;

    private static final int MODE_LISTE = 0;
    /**
     * MODE_FORM equals the tag put on proposal rows, and MODE_CONFIRM equals the creation callback
     * id, so the same numbers serve as mode, tag and id.
     */
    private static final int MODE_FORM = 1;
    private static final int MODE_CONFIRM = 20;

    private InfosPersoViewModel cockpitDataSource;
    private CockpitViewModel viewModel;

    private View formView;
    private View inputBox;
    private View emptyView;
    private View errorView;
    private View successView;

    /**
     * Only MODE_CONFIRM changes back behaviour. resetToForm sets MODE_FORM and showConfirmStep
     * sets MODE_CONFIRM.
     */
    private int mode = MODE_LISTE;

    /**
     * Package-level entry points that let the helper observers reach private display methods once
     * the post-creation refresh has settled.
     */
    static void continueAfterSync(CockpitAddFragment fragment, CockpitResponse response) {
        fragment.showSuccessAndExit(response);
    }

    static void showAddError(CockpitAddFragment fragment, CockpitResponse response) {
        fragment.showMessageState(response);
    }

    @Override
    public String getTitle() {
        return this.app.getString(StringIds.cockpitAddTitle);
    }

    @Override
    public boolean onBackPressed() {
        // During confirmation, back returns to the form and consumes the event instead of closing
        // the screen.
        if( mode == MODE_CONFIRM ) {
            resetToForm();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState ) {
        Bundle args = getNavigationData();
        // Navigation data may carry a prepared TextValue. Without it an empty one is used, and the
        // click handlers fill it in later.
        if( (args != null) && args.containsKey("cockpit_params") ) {
            this.cockpitParams = (TextValue)args.getSerializable("cockpit_params");
        } else {
            this.cockpitParams = new TextValue();
        }
        return this.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.cockpitAdd);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the observers tied to this view, so later pillar or request updates cannot touch
        // views that no longer exist.
        this.cockpitStateModel.getPillarsLiveData().removeObservers(this.getViewLifecycleOwner());
        LiveData<Resource> fetchState = (LiveData) this.viewModel.getLiveData();
        if( fetchState != null ) {
            fetchState.removeObserver( this.addObserver );
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ScreenUtils.hideKeyboard(requireActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // All boxes and view models must be assigned before resetToForm, which uses them at once.
        // Each ViewModelProvider is scoped to this fragment, and the cockpit view model is built
        // with the cockpit controller from the service locator.
        this.loadingView = view.findViewById(ViewIds.loader);
        this.formView = view.findViewById(ViewIds.multipackBox);
        this.inputBox = view.findViewById(ViewIds.inputBox);
        this.emptyView = view.findViewById(ViewIds.emptyBox);
        this.errorView = view.findViewById(ViewIds.errorBox);
        this.successView = view.findViewById(ViewIds.successBox);
        this.viewModel = new ViewModelProvider(this, new InfosPersoViewModelFactory(this.app, this.serviceLocator.getCockpitController().cockpit)).get(CockpitViewModel.class);
        this.cockpitStateModel = new ViewModelProvider(this, PillarListViewModel.Companion.getFactory()).get(PillarListViewModel.class);
        this.cockpitDataSource = new ViewModelProvider(this).get(InfosPersoViewModel.class);
        this.resetToForm();
    }

    /**
     * Hides every box. For the brand checked below it then loads the pillar list to build
     * proposals; for any other brand it opens the free input form directly.
     */
    private void resetToForm() {
        this.mode = MODE_FORM;
        this.formView.setVisibility(View.GONE);
        this.inputBox.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.successView.setVisibility(View.GONE);
        // Eligibilité multipack
        if( UiConstants.colorScheme == Brand.SFR_MON_COMPTE ) {
            // On recupere la liste des cockpits du client
            this.loadCockpits(true);
        } else {
            this.showInputForm();
        }
    }

    /**
     * Shows the proposals box with its help banner; renderMultipackProposals adds the rows
     * themselves.
     */
    private void showHelpMessage() {
        this.formView.setVisibility(View.VISIBLE);
        this.inputBox.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.successView.setVisibility(View.GONE);
        HelpView helpView = requireView().findViewById(ViewIds.multipackHelp);
        helpView.setVisibility(View.VISIBLE);
        helpView.bind(null, getResources().getString(StringIds.cockpitAddHelp), null, DrawableIds2.helpIcon, null);
    }

    /**
     * showInputForm runs first because it clears the error and empties the field. The error and
     * the previous number are set after it, so reversing the order would wipe them. An empty error
     * label falls back to the generic message.
     */
    private void showFieldError(TextValue params, CockpitResponse response) {
        this.showInputForm();
        // Affichage de l'erreur
        TextInputLayout forminput = requireView().findViewById(ViewIds.lineInputLayout);
        EditText inputView = requireView().findViewById(ViewIds.lineInput);
        if( TextUtils.isEmpty(response.getLibelleErreur()) ) {
            forminput.setError(getResources().getString(StringIds.genericError));
        } else {
            forminput.setError(response.getLibelleErreur());
        }
        inputView.setText(params.getValue());
    }

    /**
     * Resets and shows the typed-number form. The IME done action clicks the add button. After
     * each text change the button is enabled only if ProductTypes sees a landline number. Its tag
     * 2 routes the click to the check call.
     */
    private void showInputForm() {
        this.formView.setVisibility(View.GONE);
        this.inputBox.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.successView.setVisibility(View.GONE);
        View addButton = requireView().findViewById(ViewIds.addButton);
        EditText inputView = requireView().findViewById(ViewIds.lineInput);
        TextInputLayout forminput = requireView().findViewById(ViewIds.lineInputLayout);
        bindBackKeyListener(inputView);
        forminput.setError(null);
        inputView.setText("");
        inputView.setOnEditorActionListener( (semanticView, resId, keyEvent) -> {
            if( resId == EditorInfo.IME_ACTION_DONE ) {
                addButton.performClick();
                return true;
            }
            return false;
        });
        inputView.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String phoneNumber = inputView.getText().toString();
                addButton.setEnabled(ProductTypes.isLandlineNumber(phoneNumber));
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
        addButton.setTag(2);
        addButton.setOnClickListener(this.actionClickListener);
    }

    /**
     * No confirmation view is shown. The form box is tagged 20 and clicked at once, so
     * actionClickListener sends the creation synchronously. mode becomes MODE_CONFIRM first, so
     * back during the call returns to the form.
     */
    private void showConfirmStep(CockpitResponse response) {
        this.mode = MODE_CONFIRM;
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.successView.setVisibility(View.GONE);
        this.formView.setTag(MODE_CONFIRM);
        this.formView.setOnClickListener(this.actionClickListener);
        this.formView.performClick();
    }

    /**
     * Shows the eligibility message with a retry button tagged 20, so retry re-sends the creation
     * with the same cockpitParams. Back returns to the form.
     */
    private void showOperationError(CockpitResponse response) {
        this.formView.setVisibility(View.GONE);
        this.inputBox.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
        this.successView.setVisibility(View.GONE);
        TextView messageView = requireView().findViewById(ViewIds.errorMessage);
        messageView.setText(response.getEligibilite().getMessage());
        TextView titleView = requireView().findViewById(ViewIds.errorTitle);
        titleView.setText(getString(StringIds.cockpitAddErrorTitle));
        requireView().findViewById(ViewIds.errorBackButton).setOnClickListener(semanticView -> resetToForm());
        View retryView = requireView().findViewById(ViewIds.errorRetryButton);
        retryView.setVisibility(View.VISIBLE);
        retryView.setTag(MODE_CONFIRM);
        retryView.setOnClickListener(this.actionClickListener);
    }

    /**
     * Message priority is the response's error label, then the eligibility message, then the
     * generic string resource. Retry is hidden, leaving only back to the form.
     */
    private void showErrorWithRetry(CockpitResponse response) {
        this.formView.setVisibility(View.GONE);
        this.inputBox.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
        this.successView.setVisibility(View.GONE);
        TextView messageView = requireView().findViewById(ViewIds.errorMessage);
        if (!TextUtils.isEmpty(response.getLibelleErreur())) {
            messageView.setText(response.getLibelleErreur());
        } else if ( response.getEligibilite() != null && !TextUtils.isEmpty(response.getEligibilite().getMessage())) {
            messageView.setText(response.getEligibilite().getMessage());
        } else {
            messageView.setText(StringIds.genericError);
        }
        requireView().findViewById(ViewIds.errorBackButton).setOnClickListener(semanticView -> resetToForm());
        requireView().findViewById(ViewIds.errorRetryButton).setVisibility(View.GONE);
    }

    /**
     * Relations are updated while cockpitParams still holds the added number; only then is the
     * screen popped.
     */
    private void showSuccessAndExit(CockpitResponse response) {
        serviceLocator.getMessageClient().showSnackbarRes(StringIds.cockpitAddSuccess, false, null);
        this.updateCockpitRelations();
        this.closeScreen();
    }

    /**
     * Shows the success box with the eligibility message when one is present, and the OK button
     * closes the screen. The help banner is shown for one brand, hidden for another, and left as
     * it was for any other.
     */
    private void showMessageState(CockpitResponse response) {
        this.formView.setVisibility(View.GONE);
        this.inputBox.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.successView.setVisibility(View.VISIBLE);
        if (response != null &&
            response.getEligibilite() != null &&
            response.getEligibilite().getMessage() != null) {
            TextView messageView = requireView().findViewById(ViewIds.successMessage);
            messageView.setText(response.getEligibilite().getMessage());
        }
        View okButton = requireView().findViewById(ViewIds.successButton);
        okButton.setTag(30);
        okButton.setOnClickListener(semanticView -> closeScreen());
        HelpView helpView = requireView().findViewById(ViewIds.successHelp);
        Brand brand = UiConstants.colorScheme;
        if( brand == Brand.SFR_MON_COMPTE ) {
            helpView.setVisibility(View.VISIBLE);
            helpView.bind(null, getResources().getString(StringIds.cockpitAddSuccessHelp), null, DrawableIds2.helpIcon, null);
        } else if ( brand == Brand.RED_ET_MOI ) {
            helpView.setVisibility(View.GONE);
        }
    }

    private void closeScreen() {
        this.navigator.popBackStackSafely();
    }

    /**
     * Proposes the pillar line numbers that are not among the current user's usable lines.
     * Example: user lines A and B with pillar numbers B and C propose only C, and the tracked
     * count is 1. With no user, no state, no numbers or nothing left to propose, the input form is
     * shown instead.
     */
    private synchronized void renderMultipackProposals(PillarListState state) {

        UserCogere userCogere = serviceLocator.getLineSelectionController().getCurrentUser();
        if( (userCogere == null) || (state == null) || state.getLineNumbers().isEmpty() ) {
            this.showInputForm();
            this.serviceLocator.getStatisticsTracker().track(new SimpleEvent( "cockpit", "multipack_propose", "0"));
        } else {
            List<String> lines = new ArrayList<>();
            List<String> proposes = new ArrayList<>();

            for( app.telecom.Line line : userCogere.getLignes() ) {
                if( line.isUsableWithoutTerminated() ) {
                    lines.add(line.getNumber());
                }
            }
            state.getLineNumbers().forEach( x -> {
                if( !lines.contains(x) ) {
                    proposes.add(x);
                }
            });
            this.serviceLocator.getStatisticsTracker().track(new SimpleEvent( "cockpit", "multipack_propose", "" + proposes.size()));
            if( proposes.size() == 0 ) {
                this.showInputForm();
            } else {
                showHelpMessage();
                ViewGroup addView = requireView().findViewById(ViewIds.multipackList);
                addView.removeAllViews();
                for (String line : proposes ) {
                    View proposeView = getLayoutInflater().inflate(LayoutIds3.cockpitProposalItem, addView, false );
                    TextView proposeLine = proposeView.findViewById(ViewIds.itemLabel);
                    proposeLine.setVisibility(View.VISIBLE);
                    proposeLine.setText(ProductTypes.formatPhoneNumber(line));
                    int imageId = ProductTypes.isMobileNumber(line) ? DrawableIds2.mobileIcon : DrawableIds2.landlineIcon;
                    proposeLine.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
                    // The plain tag 1 routes the click to the check call. The keyed tag holds the
                    // raw, unformatted number that is sent to the server.
                    proposeLine.setTag(MODE_FORM);
                    proposeLine.setOnClickListener(this.actionClickListener);
                    proposeLine.setTag(ViewIds.lineNumberTag, line);
                    addView.addView(proposeView);
                }
                // The other-line link leaves the proposals for the free input form.
                View freeText = requireView().findViewById(ViewIds.multipackOtherLine);
                freeText.setOnClickListener( view -> showInputForm() );
            }
        }
    }

    /**
     * Builds a new instance of this fragment with the specified parameters.
     *
     * @return A new instance of fragment {@link CockpitAddFragment}.
     */
    @NonNull
    public static CockpitAddFragment newInstance(@Nullable final String subSectionId,
                                               @Nullable final Bundle sectionProperties,
                                               @Nullable final Serializable data) {

        CockpitAddFragment fragment = new CockpitAddFragment();
        BaseFragment.applyArguments(fragment, subSectionId, sectionProperties, data);
        return fragment;
    }

    /**
     * Looks for stored lines whose user has exactly one line, numbered like the added one. For
     * each match, a child line for that number is created, the parent is removed, and then both
     * child and parent are written through updateLine. Lines whose user is null or has several
     * lines are skipped.
     */
    private void updateCockpitRelations() {
        String number = cockpitParams.getValue();
        for( Line line : this.settings.loadLines() ) {
            User multipackManager = (User)serviceLocator.getExtendedUsersController().upsLightController.loadUserCogere(line);
            if ( (multipackManager != null) && (multipackManager.getAllLines().size() == 1) ) {
                app.telecom.Line telecomLine = multipackManager.getAllLines().get(0);
                if( number != null && number.equals(telecomLine.getNumber()) ) {
                    Line child = line.createChild(number);
                    settings.removeLine(line, false);
                    settings.updateLine(child);
                    settings.updateLine(line);
                }
            }
        }
    }

    /**
     * Récupère la liste des cockpits.
     * @param force transmis au chargement des données
     */
    public void loadCockpits(boolean force) {
        // Clears the inherited current item and starts the load. Earlier observers are removed
        // before observing again, so repeated calls never render proposals twice; the observer
        // follows the view lifecycle.
        this.currentItem= null;
        this.cockpitStateModel.loadData(force);
        this.cockpitStateModel.getPillarsLiveData().removeObservers(this.getViewLifecycleOwner());
        this.cockpitStateModel.getPillarsLiveData().observe(this.getViewLifecycleOwner(), this::renderMultipackProposals);
    }

    @Override
    protected String getScreenPath() {
        return "/cockpit/add";
    }

    @Override
    public Bundle getInitialData() {
        // Initial navigation data: the universe label and whether the screen runs as a modal.
        return new BundleUtils.Builder(this)
                .putSerializable("b_nav_univers", "Cockpit")
                .putBoolean("b_modal", isModalMode())
                .getBundle();
    }

    @Override
    protected void loadContent() {
        // Tracks the page view for analytics when content loads.
        app.track(new PageEvent("Ajout", "Cockpit"));
    }
}
