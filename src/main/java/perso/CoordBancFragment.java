/*
 * Collects an IBAN and a BIC, shows a confirmation panel and then passes both to the payment edit
 * screen. The form panel enables submit only while the terms box is checked and both fields are
 * non-empty. Input filters uppercase both fields, and text watchers cap the BIC and space the
 * IBAN. Submitting fades the form out, and CoordBancAnimationListener then shows the success
 * panel, where confirm stays disabled until both checkboxes are ticked. The isSubmitted flag
 * records which panel is shown, so back press can return from success to the form.
 */
package perso;

import accounts.BundleUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.account.Screen;
import app.account.Session;

import animation.BundleAnimations;

import brand.Brand;

import app.config2.UiConstants;

import app.brirenex.IntentLauncher;

import app.model.contact.ContactMessage;
import app.model.contact.ContactRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.resources.DrawableIds2;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.telecom.Line;

import app.util2.ScreenUtils;

import analytics.PageEvent;
import analytics.SimpleEvent;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.HelpView;
import com.welvelia.android.theme.widget.ActionableTextInputEditText;
import com.welvelia.android.theme.widget.SFRTextView;
import com.welvelia.android.theme.widget.ThemedDialog;

import java.io.Serializable;

public class CoordBancFragment extends BaseFragment {

	protected static final Logger logger = LoggerFactory.getLogger(CoordBancFragment.class);

	/**
	 * Form panel. It fades out on submit and is hidden once the fade ends.
	 */
	protected View mainContent;
	/**
	 * Success panel shown after submit. It holds checkbox1, checkbox2 and confirmButton.
	 */
	protected View successContainer;
	protected CheckBox termsCheckbox;
	protected HelpView helpView;
	protected ActionableTextInputEditText ibanField;
	protected ActionableTextInputEditText bicField;
	protected View submitButton;
	protected SFRTextView titleText;
	protected View helpLink;
	/**
	 * True from a valid submit until back press or view recreation. onBackPressed uses it to
	 * return to the form instead of leaving the screen.
	 */
	private boolean isSubmitted = false;
	private static int defaultLength = 27;
	/**
	 * Cap that the BIC text watcher applies, also returned by getMaxIbanLength.
	 */
	private static int maxLength = 11;


	protected CheckBox checkbox1;
	protected CheckBox checkbox2;
	protected View confirmButton;

	/**
	 * Request read from the navigation arguments, or built on the first confirm. Its extra is
	 * overwritten and it is passed on to the next screen.
	 */
	private ContactRequest paymentParams;
	private Line userContact;
	private Session userInfo;


	/**
	 * Returns maxLength, 11, the same cap the BIC watcher applies.
	 */
	static int getMaxIbanLength(){

		return maxLength;
	}

	/**
	 * setFilters replaces the whole array, so the existing filters are copied into an array one
	 * longer and the new filter goes last. Setting only the new filter would drop any filters the
	 * field already had.
	 */
	private void addInputFilter(EditText editText,InputFilter filter){
		InputFilter[] filters = editText.getFilters();                          // get filter the EditText already has
		InputFilter[] ibanFilters = new InputFilter[filters.length + 1];        // new filter, with space for the additional one
		System.arraycopy(filters, 0, ibanFilters, 0, filters.length);           // copy the existing filters
		ibanFilters[filters.length] = filter;                                     // add the new one
		editText.setFilters(ibanFilters);                                         // apply the filters

	}

	/**
	 * Checks only the BIC length, which must be 8 to 11 characters. For example, 7 characters
	 * shows the length error in a snackbar and returns false, so submit does nothing.
	 */
	private boolean validateBic(){
		boolean isValid= true;
		String errorMessage ="";

		String iban = ibanField.getText().toString();
		iban = iban.replace(" ", "");

		int bicLength = bicField.getText().length();
		if (bicLength < 8 || bicLength > 11) {
			errorMessage += getResources().getString(ResourceIds.account_bic_invalid_length);
			isValid= false;
		}

		if(!isValid){
			serviceLocator.getMessageClient().showSnackbar(errorMessage,false,null);
		}
		return isValid;
	}



	/**
	 * Opens one help link for each of the two known brand schemes. Any other scheme makes the
	 * click do nothing.
	 */
	private void onHelpClick(View v) {
		switch (UiConstants.colorScheme) {
			case SFR_MON_COMPTE:
				openLink("https://links.example/app-help-1");
				break;

			case RED_ET_MOI:
				openLink("https://links.example/app-help-2");
				break;

			default:
				break;
		}
	}
	/**
	 * Path, initial data and transmitted data are stored as fragment arguments through
	 * applyArguments.
	 */
	public static CoordBancFragment newInstance(String path, Bundle initData, Serializable transmitData) {
		CoordBancFragment fragment = new CoordBancFragment();
		applyArguments(fragment, path, initData, transmitData);
		return fragment;
	}

	/**
	 * The title resource id goes to the dialog as is, while the text is resolved to a string
	 * first. The only button dismisses the dialog.
	 */
	protected void showDialog(final int title, final int text) {
		ThemedDialog dialog = new ThemedDialog(getActivity());
		dialog.setTitle(title);
		dialog.setMessageText(getString(text));
		dialog.setPositiveAction(ResourceIds.mon_compte_ok, view -> dialog.dismiss());
		dialog.show();
	}

	@Override
	public Screen getMenu() {
		return Screen.LIGNE_PERSO;
	}

	@Override
	public String getTitle() {
		return navigator.getString(ResourceIds.account_iban_title);
	}

	/**
	 * While the success panel is shown, back press restores the form panel and its toolbar title
	 * and consumes the event. Otherwise the base class handles it.
	 */
	@Override
	public boolean onBackPressed() {
		if (isSubmitted) {
			mainContent.setVisibility(View.VISIBLE);
			successContainer.setVisibility(View.GONE);
			isSubmitted = false;
			navigator.getToolbar().setTitle(getResources().getString(ResourceIds.account_iban_title));
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Restore info request from arguments
		Bundle args = getNavigationData();
		// Both keys match those the confirm button writes for the payment screen. With user
		// params, the contact is the session's callbacks field. Without them, session and contact
		// come from the current line selection.
		if(args != null && args.containsKey("info_perso_edit_params")){
			paymentParams = (ContactRequest) args.getSerializable("info_perso_edit_params");
		}
		if (args != null && args.containsKey("info_perso_user_params")) {
			userInfo = (Session) args.getSerializable("info_perso_user_params");
			userContact = ((Session) args.getSerializable("info_perso_user_params")).callbacks;
		} else {
			userInfo = serviceLocator.getLineSelectionController().getCurrentState();
			userContact = serviceLocator.getLineSelectionController().getCurrentStateItem();
		}

		return inflater.inflate(LayoutIds3.coord_banc, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Listeners are cleared after the base teardown, so the views no longer hold lambdas that
		// reference this fragment. The keyboard is then hidden for the navigator.
		termsCheckbox.setOnCheckedChangeListener(null);
		submitButton.setOnClickListener(null);
		checkbox1.setOnCheckedChangeListener(null);
		checkbox2.setOnCheckedChangeListener(null);
		confirmButton.setOnClickListener(null);
		ibanField.setActionListener(null);
		bicField.setActionListener(null);

		ScreenUtils.hideKeyboard(navigator);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mainContent = view.findViewById(ViewIds.iban_page_content);
		successContainer = view.findViewById(ViewIds.success_container);
		termsCheckbox = view.findViewById(ViewIds.confirm_checkbox);
		helpView = view.findViewById(ViewIds.iban_info_helpview);
		ibanField = view.findViewById(ViewIds.iban);
		bicField = view.findViewById(ViewIds.bic);
		submitButton = view.findViewById(ViewIds.confirm_button);
		titleText = view.findViewById(ViewIds.iban_description);
		helpLink = view.findViewById(ViewIds.help_link);

		// AllCaps uppercases the characters entered in both fields and keeps any filters already
		// set.
		addInputFilter(ibanField,new InputFilter.AllCaps());
		addInputFilter(bicField,new InputFilter.AllCaps());

		checkbox1 = view.findViewById(ViewIds.success_checkbox1);
		checkbox2 = view.findViewById(ViewIds.success_checkbox2);
		confirmButton = view.findViewById(ViewIds.required_confirm_button);

		// The action icons of the two fields open the IBAN and BIC help dialogs.
		ibanField.setActionListener(() -> showDialog(ResourceIds.account_iban_help_title, ResourceIds.account_iban_help_text));
		bicField.setActionListener(() -> showDialog(ResourceIds.account_bic_help_title, ResourceIds.account_bic_help_text));
		// A click on the help view opens a tracked URL for each of the two known brand schemes and
		// logs it as an open_url user action. Other schemes do nothing.
		helpView.bind(null, getResources().getString(ResourceIds.account_iban_text),
				getResources().getString(ResourceIds.account_iban_label),
				DrawableIds2.ic_help, v -> {

					Brand colorScheme = UiConstants.colorScheme;
					if (colorScheme == Brand.SFR_MON_COMPTE) {
						IntentLauncher.openUrlTracked(app, "https://links.example/holder-change-1", new SimpleEvent("user_action", "open_url", "https://links.example/holder-change-1"));
					}
					if (colorScheme == Brand.RED_ET_MOI) {
						IntentLauncher.openUrlTracked(app, "https://links.example/holder-change-2", new SimpleEvent("user_action", "open_url", "https://links.example/holder-change-2"));
					}
				});
		// The initial enabled state uses the same rule as the watchers and the terms listener:
		// terms checked and both fields non-empty.
		submitButton.setEnabled(termsCheckbox.isChecked() && bicField.getText().toString().length()>0  && ibanField.getText().toString().length()>0 );
		// isSubmitted is set before the 200 ms fade starts, so a back press during the fade
		// already returns to the form. CoordBancAnimationListener swaps the panels when the fade
		// ends. An invalid BIC leaves the form untouched.
		submitButton.setOnClickListener(v -> {
			if(validateBic()) {
				isSubmitted = true;
				ScreenUtils.hideKeyboard(requireActivity());
				mainContent.animate().alpha(0f).setDuration(200).setListener(new CoordBancAnimationListener(this));
			}
		});
		// The description string is formatted with the messages-section label.
		String description = getString(ResourceIds.account_iban_description, getString(ResourceIds.account_messages_section));
		titleText.setText(description);
		helpLink.setOnClickListener(this::onHelpClick);

		// Caps the BIC at maxLength characters. The watcher removes itself before setText and
		// re-adds itself after, because setText would otherwise call it again and recurse.
		// Example: pasting 13 characters keeps the first 11 and puts the cursor at the end.
		TextWatcher bicTextWatcher =new TextWatcher() {
			public void afterTextChanged(Editable s) {

				bicField.removeTextChangedListener(this);

				String text = s.toString();
				int len = text.length();
				text = text.substring(0, len>maxLength?maxLength:len);
				bicField.setText(text);
				bicField.setSelection(text.length());

				bicField.addTextChangedListener(this);


			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When BIC or IBAN or both are not fullfilled, button should be disable
				submitButton.setEnabled(termsCheckbox.isChecked() && bicField.getText().toString().length()>0  && ibanField.getText().toString().length()>0 );
			}
		};
		// Strips all spaces, then inserts one after every fourth character except the last, so the
		// IBAN shows in blocks of four with no trailing space. Example: ABCD12345 (9 characters)
		// gets spaces after indexes 3 and 7 and becomes ABCD 1234 5. ABCD1234 becomes ABCD 1234,
		// because index 7 is the last. The watcher detaches itself around setText, and the cursor
		// always lands at the end.
		TextWatcher ibanTextWatcher =new TextWatcher() {
			public void afterTextChanged(Editable s) {
				ibanField.removeTextChangedListener(this);

				StringBuilder builder = new StringBuilder();
				char c ;
				String text = s.toString();
				text = text.replace(" ","");
				int len = text.length();

				for (int i = 0; i < len; i++) {
					c = text.charAt(i);
					builder.append(c);
					if (i>0 && i<(len-1) && (i + 1) % 4 == 0) {
						// If 4 digits are reached add a space after them
						builder.append(" ");
					}
				}

				ibanField.setText(builder);
				ibanField.setSelection(builder.length());
				ibanField.addTextChangedListener(this);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// When BIC or IBAN or both are not fullfilled, button should be disable
					submitButton.setEnabled(termsCheckbox.isChecked() && bicField.getText().toString().length()>0  && ibanField.getText().toString().length()>0 );
				}
		};
		bicField.addTextChangedListener(bicTextWatcher);
		ibanField.addTextChangedListener(ibanTextWatcher);
		// Checking the terms box hides the help view and unchecking it shows the view again.
		// Either way, submit is re-evaluated.
		termsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			helpView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
			submitButton.setEnabled(termsCheckbox.isChecked() && bicField.getText().toString().length()>0  && ibanField.getText().toString().length()>0 );
		});

		// Shared by both success checkboxes: confirm is enabled only when both are checked.
		CompoundButton.OnCheckedChangeListener successCheckboxChangeListener = (buttonView, isChecked) -> confirmButton.setEnabled(checkbox1.isChecked() && checkbox2.isChecked());
		checkbox1.setOnCheckedChangeListener(successCheckboxChangeListener);
		checkbox2.setOnCheckedChangeListener(successCheckboxChangeListener);

		// The second checkbox label embeds the contact's number, or an empty string when there is
		// no contact.
		checkbox2.setText(getString(ResourceIds.account_iban_success_checkbox2,
				(userContact != null) ? userContact.getNumber() : ""));

		// Packs the BIC as code and the space-free IBAN as message into a ContactMessage labelled
		// IBAN. A request from the arguments is reused; otherwise a payment request that notifies
		// by email and not by SMS is built. The request and the user session are passed on under
		// the same keys onCreateView reads.
		confirmButton.setOnClickListener(v -> {
				ContactMessage params = new ContactMessage();
				params.setCode(bicField.getText().toString());
				params.setMessage(ibanField.getText().toString().replace(" ",""));
				params.setLabel("IBAN");
				if(paymentParams == null){
					paymentParams = new ContactRequest.Builder()
							.withCategory(ContactRequest.RequestCategory.PAIEMENT)
							.withLabel("/perso/edition/paiement")
							.withNotifyByEmail(true)
							.withNotifySms(false)
							.build();
				}
				paymentParams.extra = params;
				Bundle bundle = new Bundle();
				BundleAnimations.AnimationExtras.withEntryAnimation(bundle);
				bundle.putSerializable("info_perso_edit_params", paymentParams);
				bundle.putSerializable("info_perso_user_params", userInfo);
				navigator.navigateToView("/perso/edition/paiement", bundle);
		});
		// Each new view starts on the form panel with isSubmitted cleared, whatever state the
		// previous view was in.
		mainContent.setVisibility(View.VISIBLE);
		successContainer.setVisibility(View.GONE);
		isSubmitted = false;
	}

	@Override
	protected String getScreenPath() {
		return "/perso/edition/coord_banc";
	}

	@Override
	public Bundle getInitialData() {
		// Hides the bottom bar and the toolbar icons and sets the navigation universe to
		// InfosPerso.
		return new BundleUtils.Builder(this)
				.putBoolean("b_bottom_bar_show", false)
				.putBoolean("b_toolbar_icons_show", false)
				.putSerializable("b_nav_univers", "InfosPerso").getBundle();
	}

	@Override
	protected void loadContent() {

		// A page event is tracked only when there is a navigation key. replace removes every
		// /perso/edition occurrence, so /perso/edition/coord_banc is tracked as /coord_banc.
		if (getNavigationKey() != null) {
			String analyticsPath = getNavigationKey().replace("/perso/edition", "");
			app.getController().getStatisticsTracker().track(
					new PageEvent(
							analyticsPath,
							"InfosPersoEdit"
					));

		}

	}
}
