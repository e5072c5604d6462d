/*
 * Lets the user enter backup contact details, a mobile number and an email, each with a
 * confirmation field, and sends them as an update request. The page starts on the main panel. The
 * edit button switches to the form, and back press returns from the form to the main panel.
 * Submitting checks that the confirmations match and sends the request through
 * InfosPersoEditViewModel. resultObserver then follows the returned live data and shows progress,
 * an error dialog or the success panel.
 */
package perso;

import accounts.BundleUtils;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.account.Screen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import contact.SecondaryContact;
import app.model.contact.ContactRequest;
import app.model.contact.SecurityCheckResponse;

import app.navigation2.FetchState;
import app.navigation2.RepositoryViewModel;
import app.navigation2.Resource;

import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.SelfcareApplication;
import app.resources.ViewIds;

import app.telecom.User;
import app.telecom.UserCogere;

import kotlin.text.Regex;
import app.util2.ScreenUtils;

import analytics.PageEvent;

import com.welvelia.android.selfcare.data.controller.MessageClientManager;
import com.welvelia.android.selfcare.data.controller.PersonalInfoController;
import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.ClearableTextInputEditText;
import com.welvelia.android.selfcare.views.ModalFragment;
import com.welvelia.android.selfcare.webservice.WebServiceException;
import com.welvelia.android.theme.widget.SFRTextView;

import java.io.Serializable;

import android.text.TextUtils;

public class InfosPersoEditFragment extends ModalFragment {


	protected static final Logger logger = LoggerFactory.getLogger(InfosPersoEditFragment.class);
	protected View firstSection;
	protected View secondSection;
	protected View editButton;
	protected ClearableTextInputEditText emailField;
	protected ClearableTextInputEditText emailConfirmField;
	protected ClearableTextInputEditText phoneField;
	protected ClearableTextInputEditText phoneConfirmField;
	protected View submitButton;
	protected ViewGroup mainContainer;
	protected ViewGroup formContainer;
	protected ViewGroup resultContainer;
	/**
	 * True while the form panel is shown. onBackPressed uses it to return to the main panel.
	 */
	private boolean editMode =false;
	/**
	 * Kept across submits, so a failed attempt reuses the same request and only its extra is
	 * replaced or cleared.
	 */
	private ContactRequest currentRequest;
	private InfosPersoEditFragment.InfosPersoEditViewModel viewModel;



	/**
	 * Handles each state of the update request. Every branch except fetching dismisses the
	 * progress dialog.
	 */
	private final Observer<Resource> resultObserver = resource -> {

		if(resource.status==FetchState.fetching){
			navigator.showProgressDialog(ResourceIds.account_loading_msg,null);
			return;
		}

		// Null data is handled like an error. A WebServiceException shows its server message; any
		// other error shows the generic error.
		if(resource.status==FetchState.error ||  resource.data ==null){
			navigator.dismissProgressDialog();
			Throwable error = resource.error;
			// The callback given to both error messages calls onBackPressed, which leaves the form
			// when editMode is set.
			if (error instanceof WebServiceException) {

				WebServiceException wsEx = (WebServiceException) error;
				if (TextUtils.isEmpty(wsEx.getErrorMessage())) {
					serviceLocator.getMessageClient().showGenericError(view -> onBackPressed());
				}
				else{
					serviceLocator.getMessageClient().showErrorWithMessage(view1->onBackPressed(), wsEx.getErrorMessage());
				}
			}
			else {
				serviceLocator.getMessageClient().showGenericError(view -> onBackPressed());
			}
		}
		else{
			navigator.dismissProgressDialog();
			SecurityCheckResponse result = (SecurityCheckResponse) resource.data;
			// A response with a return code is shown as an error dialog with its label, and the
			// error type gets a pattern of six digits in square brackets. The request's extra is
			// cleared and the form stays open for another try.
			if (result.hasReturnCode()) {
				serviceLocator.getMessageClient().displayDialog(navigator.getString(ResourceIds.error),
						result.getErrorLabel(),
						new MessageClientManager.MessageType.ErrorType(true,new Regex("\\[\\d{6}\\]")),
						ResourceIds.mon_compte_ok, null,
						0, null);
				currentRequest.extra=null;

			}
			else {
				// With no return code, the main and form panels are hidden, and the success layout
				// is inflated and added to the result panel.
				mainContainer.setVisibility(View.GONE);
				formContainer.setVisibility(View.GONE);
				resultContainer.setVisibility(View.VISIBLE);
				resultContainer.addView(getLayoutInflater().inflate(LayoutIds3.infos_perso_edit_success, resultContainer, false));
			}
		}
	};

	/**
	 * A confirmation is compared only when its primary field is non-empty, so an empty phone with
	 * a filled confirmation passes. Phone is checked before email and the method returns at the
	 * first mismatch, so at most one dialog appears.
	 */
	private boolean validateFields(){

		String phone = getFieldText(phoneField);
		String phoneConfirm = getFieldText(phoneConfirmField);

		String email = getFieldText(emailField);
		String emailConfirm = getFieldText(emailConfirmField);

		if(!TextUtils.isEmpty(phone)){
			if (!phone.equals(phoneConfirm)) {
				serviceLocator.getMessageClient().displayDialog(navigator.getString(ResourceIds.error),
						navigator.getString(ResourceIds.account_mismatch_text),
						new MessageClientManager.MessageType.ErrorType(),
						ResourceIds.mon_compte_ok, null,
						0, null);

				return false;
			}

		}
		if(!TextUtils.isEmpty(email)){
			if (!email.equals(emailConfirm) ) {
				serviceLocator.getMessageClient().displayDialog(navigator.getString(ResourceIds.error),
						navigator.getString(ResourceIds.account_mismatch_text_email),
						new MessageClientManager.MessageType.ErrorType(),
						ResourceIds.mon_compte_ok, null,
						0, null);

				return false;
			}
		}
		return true;
	}

	public static InfosPersoEditFragment newInstance(String path, Bundle initData, Serializable transmitData) {
		InfosPersoEditFragment fragment = new InfosPersoEditFragment();
		BaseFragment.applyArguments(fragment, path, initData, transmitData);
		return fragment;
	}



	/**
	 * Returns the field's text, or an empty string for a view that is not an EditText.
	 */
	private String getFieldText(View view){

		if (view instanceof EditText) {
			EditText textBox = (EditText) view;
			if(textBox.getText().toString()!=null) {
				return textBox.getText().toString();
			}
		}
		return "";
	}



	@Override
	public Screen getMenu() {
		return Screen.LIGNE_PERSO;
	}

	@Override
	public String getTitle() {
		return navigator.getString(ResourceIds.account_informations);
	}

	/**
	 * From the form, back press shows the main panel again and consumes the event. Otherwise the
	 * modal base class handles it.
	 */
	@Override
	public boolean onBackPressed() {
		if (editMode) {
			mainContainer.setVisibility(View.VISIBLE);
			formContainer.setVisibility(View.GONE);
			editMode = false;
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is wrapped in the modal container built by createModalLayout.
		return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.infos_perso_edit);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		submitButton.setOnClickListener(null);
		editButton.setOnClickListener(null);

		ScreenUtils.hideKeyboard(navigator);

		// Removes the result observer from the view model's current live data, if there is any.
		LiveData liveData = viewModel.getLiveData();
		if(liveData != null) {
			liveData.removeObserver(resultObserver);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mainContainer = view.findViewById(ViewIds.page_content);
		formContainer = view.findViewById(ViewIds.form_content);
		resultContainer = view.findViewById(ViewIds.result_container);
		secondSection = view.findViewById(ViewIds.first_step_panel);
		firstSection = view.findViewById(ViewIds.complete_info_panel);
		emailField = view.findViewById(ViewIds.email);
		emailConfirmField = view.findViewById(ViewIds.email_confirm);
		phoneField = view.findViewById(ViewIds.sms_recup);
		phoneConfirmField = view.findViewById(ViewIds.sms_recup_confirm);

		editButton = view.findViewById(ViewIds.complete_task_button);
		submitButton = view.findViewById(ViewIds.confirm_button);

		// initialise title
		SFRTextView title = view.findViewById(ViewIds.local_title);
		// The title is formatted with a fixed line type string.
		String lineType = "RED";
		if(title!=null) {
			title.setText(getString(ResourceIds.account_update_info_description,lineType));
		}

		// Entering edit mode hides the keyboard and the main and result panels, then shows the
		// form.
		editButton.setOnClickListener(view1 -> {
			editMode=true;
			ScreenUtils.hideKeyboard(requireActivity());
			mainContainer.setVisibility(View.GONE);
			resultContainer.setVisibility(View.GONE);
			formContainer.setVisibility(View.VISIBLE);
		});

		// After validation, mobile and email are sent as entered, possibly empty. A backup-contact
		// request with both notifications off is built on the first submit. The observer is bound
		// to the view lifecycle, so it stops receiving once the view is destroyed.
		submitButton.setOnClickListener(view12 -> {
			if (validateFields()) {
				SecondaryContact params = new SecondaryContact();
				params.setMobile(getFieldText(phoneField));
				params.setEmail(getFieldText(emailField));

				if(currentRequest == null) {
						currentRequest = new ContactRequest.Builder()
								.withCategory(ContactRequest.RequestCategory.SECOURS)
								.withNotifyByEmail(false)
								.withNotifySms(false)
								.build();
				}
				currentRequest.extra=params;
				viewModel.requestUpdate(currentRequest).observe(getViewLifecycleOwner(), resultObserver);
			}
		});

		// The current user is cast to UserCogere. A backup email hides firstSection, and only when
		// there is none does a backup phone hide secondSection, so with both present only
		// firstSection is hidden.
		User user = (UserCogere) serviceLocator.getLineSelectionController().getCurrentUser();

		if(user!=null) {

			if (user.getEmailSecours() != null) {
				firstSection.setVisibility(View.GONE);
			} else if (user.getPhoneMobSecours() != null) {
				secondSection.setVisibility(View.GONE);
			}
		}
		// viewModel is assigned after the listeners are set. They read it only on click, and
		// onDestroyView reads it too, so this assignment has to stay in onViewCreated.
		viewModel = new ViewModelProvider(this).get(InfosPersoEditFragment.InfosPersoEditViewModel.class);

	}

	@Override
	protected String getScreenPath() {
		return "/perso/edition/premiere_authent";
	}

	@Override
	public Bundle getInitialData() {
		// Passes the modal flag and the InfosPerso navigation universe.
		return new BundleUtils.Builder()
				.putBoolean("b_modal", isModalMode())
				.putSerializable("b_nav_univers", "InfosPerso").getBundle();
	}

	@Override
	protected void loadContent() {

		// Tracking works as on the bank-details screen: /perso/edition/premiere_authent is tracked
		// as /premiere_authent.
		if (getNavigationKey() != null) {
			String analyticsPath = getNavigationKey().replace("/perso/edition", "");
			app.getController().getStatisticsTracker().track(
					new PageEvent(
							analyticsPath,
							"InfosPersoEdit"
					));
		}


	}

	/**
	 * Built by ViewModelProvider with the Application, which it casts to SelfcareApplication to
	 * reach the personal-info loader. The same loader is also handed to the base class.
	 */
	public static class InfosPersoEditViewModel extends RepositoryViewModel {

		protected PersonalInfoController.PersonalInfoLoader loader;


		public InfosPersoEditViewModel(@NonNull Application application) {
			super(application, ((SelfcareApplication)application).getController().getPersonalInfoController().personalInfo);
			loader = ((SelfcareApplication)application).getController().getPersonalInfoController().personalInfo;
		}

		/**
		 * Each call stores the loader's new live data for the edit request and returns what
		 * getLiveData then gives. onDestroyView later reads that same live data to remove the
		 * observer.
		 */
		public MutableLiveData requestUpdate(ContactRequest request) {
			setLiveData(loader.editPersonalInfo(request, null, 0));
			return getLiveData();
		}
	}
}
