/*
 * Lists the current user's lines and lets the user detach those held by procuration. A tap on an
 * enabled row opens a confirmation dialog, and confirming sends the detach call, whose result
 * removeObserver handles. A successful detach refreshes personal data, after which
 * CockpitRemoveSuccessObserver shows a snackbar and rebuilds the list. An error payload is shown
 * inline, and a failed call shows the generic error.
 */
package app.cockpit2;

import accounts.BundleUtils;
import accounts.ProductTypes;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.activation5.ActivationStatus;

import app.model.CockpitResponse;
import app.model.TextValue;

import app.navigation2.FetchState;
import app.navigation2.Resource;

import app.resources.ColorIds;
import app.resources.DrawableIds2;
import app.resources.LayoutIds3;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.telecom.Line;
import app.telecom.UserCogere;

import analytics.PageEvent;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.ModalFragment;
import com.welvelia.android.theme.widget.ThemedDialog;
import com.welvelia.android.theme.widget.SFRTextView;

import java.io.Serializable;

import perso.InfosPersoViewModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CockpitRemoveFragment extends ModalFragment {

    private static final Logger LOG = LoggerFactory.getLogger(CockpitRemoveFragment.class);

    /**
     * Back action for the generic error: modal screens go through onBackPressed, others pop the
     * back stack.
     */
    private final View.OnClickListener backClickListener = ignored -> {
        if( this.isModalMode() ) {
            onBackPressed();
            return;
        }

        this.navigator.popBackStackSafely();
    };

    /**
     * Expects a non-null Resource. fetching shows the progress dialog, and any other status
     * dismisses it. An error status or a null payload leads to the generic error.
     */
    private final Observer removeObserver = (ignored -> {
        final Resource ctx = (Resource)ignored;
        final FetchState state = ctx.status;
        if( state != FetchState.fetching ) {
            if( state != FetchState.error && ctx.data != null ) {
                navigator.dismissProgressDialog();
                CockpitResponse response = (CockpitResponse)ctx.data;
                if( response.hasError() ) {
                    showRemoveError(response);
                } else {
                    // Detach accepted: the list is rebuilt only after the personal data refresh
                    // settles.
                    LiveData<Resource> fetchState = this.repository7.requestUpdate(true, true);
                    fetchState.observe(this, new CockpitRemoveSuccessObserver(this, fetchState, response));
                    return;
                }
            } else {
                navigator.dismissProgressDialog();
                serviceLocator.getMessageClient().showGenericError(backClickListener);
            }
        } else {
            this.navigator.showProgressDialog(StringIds.progressMessage, null);
        }
    });

    /**
     * Reads the number that renderCockpitList stored under lineNumberTag. A new dialog is built
     * for each tap and kept in confirmDialog so dismissConfirmDialog can close it. Confirming
     * writes the number into cockpitParams and sends the detach with callback id 0.
     */
    private final View.OnClickListener itemClickListener = ignored -> {
        String phone = (String)ignored.getTag( ViewIds.lineNumberTag);
        this.confirmDialog = new ThemedDialog(getContext());
        this.confirmDialog.setMessage(getString(StringIds.cockpitRemoveConfirm, phone));
        this.confirmDialog.setPositiveButton( StringIds.dialogConfirm, semanticView -> {
            this.confirmDialog.dismiss();
            this.cockpitParams.setValue(phone);
            this.viewModel.removeCockpit(this.cockpitParams, 0).observe(this, this.removeObserver);
        });
        this.confirmDialog.setNegativeButton(StringIds.dialogCancel, semanticView -> this.confirmDialog.dismiss() );
        this.confirmDialog.show();
    };

    private TextValue cockpitParams;
    private CockpitViewModel viewModel;
    private InfosPersoViewModel repository7;
    private ViewGroup listContainer;
    private ThemedDialog confirmDialog;

    @Override
    public String getTitle() {
        return this.app.getString(StringIds.cockpitRemoveTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState ) {
        // Navigation data may supply a prepared TextValue; otherwise an empty one is filled on
        // confirmation.
        Bundle args = getNavigationData();
        if( (args != null) && args.containsKey("cockpit_params") ) {
            cockpitParams = (TextValue)args.getSerializable("cockpit_params");
        } else {
            cockpitParams = new TextValue();
        }
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.cockpitRemove);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open dialog, then detaches removeObserver from the view model's LiveData when
        // one exists, so no callback reaches the destroyed view.
        dismissConfirmDialog();
        LiveData<Resource> fetchState = (LiveData) this.viewModel.getLiveData();
        if( fetchState != null ) {
            fetchState.removeObserver( this.removeObserver );
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // listContainer must be set before renderCockpitList fills it.
        listContainer = (ViewGroup)view.findViewById(ViewIds.removeList);
        this.viewModel = new ViewModelProvider(this, new InfosPersoViewModelFactory(this.app, this.serviceLocator.getCockpitController().cockpit)).get(CockpitViewModel.class);
        this.repository7 = new ViewModelProvider(this).get(InfosPersoViewModel.class);
        renderCockpitList();
    }

    /**
     * Dismisses the dialog, clears both button callbacks and drops the reference; a second call
     * finds null and does nothing.
     */
    private void dismissConfirmDialog() {
        if( confirmDialog != null ) {
            confirmDialog.dismiss();
            confirmDialog.setNegativeButton(0, null);
            confirmDialog.setPositiveButton(0, null);
            confirmDialog = null;
        }
    }

    /**
     * Rebuilds every row from the current user, who must be non-null here. Terminated lines show
     * the contract number with a terminated label. Other lines show the formatted number, plus the
     * pseudo on a second line when it is not blank.
     */
    private synchronized void renderCockpitList() {

        UserCogere userCogere = serviceLocator.getLineSelectionController().getCurrentUser();
        listContainer.removeAllViews();
        for(Line line : userCogere.getLignes() ) {
            View cockpitView = getLayoutInflater().inflate(LayoutIds3.cockpitRemoveItem, listContainer, false );
            SFRTextView listLine = cockpitView.findViewById(ViewIds.itemLabel);
            listLine.setVisibility(View.VISIBLE);
            if( line.getLineStatus() == ActivationStatus.TERMINATED ) {
                listLine.setText(line.getContractNumber() + "\n" + requireContext().getResources().getString(StringIds.lineTerminated));
            } else {
                listLine.setText(ProductTypes.formatPhoneNumber(line.getNumber()));
                if( (line.getPseudo()!= null) && (!line.getPseudo().isBlank()) ) {
                    listLine.setText(listLine.getText() + "\n" + line.getPseudo());
                }
            }
            int leftMark = line.getStatusIcon();
            int rightMark = 0;

            // Only procuration lines are clickable, get the remove icon and carry a number; a
            // blank number falls back to the contract number.
            if( line.isProcuration() ) {
                rightMark = DrawableIds2.removeIcon;
                listLine.setEnabled(true);
                String phone = line.getNumber().isBlank() ? line.getContractNumber() : line.getNumber();
                listLine.setTag( ViewIds.lineNumberTag, phone);
                listLine.setOnClickListener(itemClickListener);
            } else {
                listLine.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.disabledText));
                listLine.setEnabled(false);
            }
            listLine.setCompoundDrawablesWithIntrinsicBounds(leftMark,0,rightMark,0);
            // The grey tint comes after the drawables are set, because it acts on the drawables
            // the view holds at that moment.
            if( !line.isProcuration() ) {
                for (Drawable drawable : listLine.getCompoundDrawables() ) {
                    if( drawable != null ) {
                        drawable.setColorFilter(ContextCompat.getColor(requireContext(), ColorIds.disabledText), PorterDuff.Mode.SRC_IN);
                    }
                }
            }
            listContainer.addView(cockpitView);
        }
    }

    /**
     * Builds a new instance of this fragment with the specified parameters.
     * @return A new instance of fragment {@link CockpitRemoveFragment}.
     */
    @NonNull
    public static CockpitRemoveFragment newInstance(@Nullable final String subSectionId,
           @Nullable final Bundle sectionProperties,
           @Nullable final Serializable data) {

        CockpitRemoveFragment fragment = new CockpitRemoveFragment();
        BaseFragment.applyArguments(fragment, subSectionId, sectionProperties, data);
        return fragment;
    }

    /**
     * Package-level hook that lets the success observer reach the private success display.
     */
    static void continueAfterRemove(CockpitRemoveFragment fragment, CockpitResponse response) {
        fragment.showRemoveSuccess(response);
    }

    /**
     * Shows the error inline, falling back to the generic message when the label is empty; the
     * list is left unchanged.
     */
    private void showRemoveError(CockpitResponse response) {
        TextView errorView = requireView().findViewById(ViewIds.removeError);
        errorView.setVisibility(View.VISIBLE);
        if ( !TextUtils.isEmpty(response.getLibelleErreur()) ) {
            errorView.setText(response.getLibelleErreur());
        } else {
            errorView.setText(StringIds.genericError);
        }
    }

    /**
     * Shows the snackbar, then rebuilds the list from the current user.
     */
    private void showRemoveSuccess(CockpitResponse response) {
        serviceLocator.getMessageClient().showSnackbarRes(StringIds.cockpitRemoveSuccess, false, null);
        renderCockpitList();
    }

    @Override
    protected String getScreenPath() {
        return "/cockpit/remove";
    }

    @Override
    public Bundle getInitialData() {
        // Initial navigation data: the universe label and the modal flag.
        return new BundleUtils.Builder(this)
                .putSerializable("b_nav_univers", "Cockpit")
                .putBoolean("b_modal", isModalMode())
                .getBundle();
    }

    @Override
    protected void loadContent() {
        // Tracks the removal page view when content loads.
        app.track(new PageEvent("Retrait", "Cockpit"));
    }
}
