/*
 * Reacts to the requests of steps 1, 2 and 3 for PersoEditFragment and moves the screen to its
 * next state. Each update is dispatched on resource.status and then on callbackId, whose values 1,
 * 2 and 3 match the numbers the view model passes for code sending, edit submission and
 * normalization. Success shows the code entry, the confirm state or a category-specific result
 * layout in extraContainer, and may click otpSection to chain straight into submission. Failures
 * show dialogs and often reset editParams.extra so the next click rebuilds it from the form.
 */
package perso;

import accounts.ProductTypes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.welvelia.android.selfcare.data.controller.MessageClientManager;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import analytics.SimpleEvent;

import app.model.contact.ContactMessage;
import app.model.contact.ContactRequest;
import app.model.contact.SecurityCheckResponse;

import app.resources.LayoutIds3;

import app.navigation2.FetchState;
import app.navigation2.Resource;

import app.telecom.NormalizedAddress;

import app.util2.PathSanitizer;

import kotlin.text.Regex;

/**
 * Works on the fragment's package-private fields and on the same editParams that
 * actionClickListener fills, so the order of clicks and updates decides what each request sends.
 */
class PersoEditStateObserver implements Observer {
    final PersoEditFragment fragment;

    PersoEditStateObserver(PersoEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onChanged(Object o) {
        handleState((Resource) o);
    }

    public void handleState(Resource resource) {
        FetchState state = resource.status;
        int callback = resource.callbackId;
        View view;
        // Every request shows the same progress dialog while fetching; both later branches dismiss
        // it first.
        if (state == FetchState.fetching) {
            this.fragment.navigator.showProgressDialog(app.resources.ResourceIds.data_perso_edit_loading, null);
        } else if ((state != FetchState.error) && (resource.data != null)) {
            this.fragment.navigator.dismissProgressDialog();
            if (callback == 3) {
                SecurityCheckResponse response = (SecurityCheckResponse) resource.data;
                // A return code means the value was rejected: its label is shown and extra is
                // cleared so the form is read again on the next click.
                if (response.hasReturnCode()) {
                    this.fragment.serviceLocator.getMessageClient().displayDialog(
                            this.fragment.navigator.getString(app.resources.ResourceIds.api_error_title),
                            response.getErrorLabel(), new MessageClientManager.MessageType.ErrorType(), app.resources.ResourceIds.navigation_common_ok,
                            null, 0, null);
                    this.fragment.editParams.extra = null;
                } else {
                    this.fragment.sectionOne.setVisibility(View.GONE);
                    this.fragment.confirmButton.setVisibility(View.VISIBLE);
                    this.fragment.mediaSection.setVisibility(View.GONE);
                    this.fragment.pinSection.setVisibility(View.GONE);
                    this.fragment.resendGroup.setVisibility(View.GONE);
                    // The server's version replaces what was typed, and because the click handler
                    // reads the form only while extra is null, later steps send this normalized
                    // value.
                    this.fragment.editParams.extra = response.getExtra();
                    if (response.getExtra() instanceof NormalizedAddress) {
                        NormalizedAddress address = (NormalizedAddress) response.getExtra();
                        // Only normalized addresses fill the footer; other kinds of extra leave it
                        // unchanged.
                        this.fragment.footerText.setText(address != null ? address.fullString() : "");
                    }
                }
            }
            // A plain if is enough here because callbackId holds a single value.
            if (callback == 1) {
                SecurityCheckResponse response = (SecurityCheckResponse) resource.data;
                this.fragment.editParams.enabled = response.isSecured();
                this.fragment.app.getController().getStatisticsTracker().track(new SimpleEvent("data_perso_security_v2_envoi", "acte", response.getActe()));
                // When the change is protected, the code entry is shown and the statistics record
                // the destination medium.
                if (response.isSecured()) {
                    this.fragment.app.getController().getStatisticsTracker().track(new SimpleEvent("data_perso_security_v2_envoi", "security", "secured"));
                    this.fragment.app.getController().getStatisticsTracker().track(new SimpleEvent("data_perso_security_v2_envoi", "media", response.getMedia()));
                    this.fragment.app.getController().getStatisticsTracker().track(new SimpleEvent("view", PathSanitizer.toSafePath("/perso/edition/otp_entry"), response.getMedia()));
                    this.fragment.sectionOne.setVisibility(View.GONE);
                    this.fragment.mediaSection.setVisibility(View.GONE);
                    this.fragment.confirmButton.setVisibility(View.GONE);
                    this.fragment.pinSection.setVisibility(View.VISIBLE);
                    this.fragment.resendGroup.setVisibility(View.GONE);
                    // Wording follows editParams.comment: EMAIL hides detailText and uses the
                    // email text, while SMS and any other value use the SMS text.
                    if (ContactRequest.MessageType.SMS.name().equals(this.fragment.editParams.comment)) {
                        this.fragment.statusText.setText(this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_sms_sent));
                        this.fragment.sectionTwo.setText(this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_sms_orange_sent, response.getLine()) + this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_sms_number_valid));
                        this.fragment.detailText.setVisibility(View.VISIBLE);
                    } else if (ContactRequest.MessageType.EMAIL.name().equals(this.fragment.editParams.comment)) {
                        this.fragment.statusText.setText(this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_text_sent));
                        this.fragment.sectionTwo.setText(this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_email_sent, response.getLine()) + this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_sms_number_valid));
                        this.fragment.detailText.setVisibility(View.GONE);
                    } else {
                        this.fragment.statusText.setText(this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_sms_sent));
                        this.fragment.sectionTwo.setText(this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_sms_orange_sent, response.getLine()) + this.fragment.getString(app.resources.ResourceIds.data_perso_confirm_sms_number_valid));
                        this.fragment.detailText.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.fragment.app.getController().getStatisticsTracker().track(new SimpleEvent("data_perso_security_v2_envoi", "security", "not_secured"));
                    // No code is needed: mode becomes none and clicking otpSection (tag 2) submits
                    // the edit at once, skipping the code entry.
                    this.fragment.editParams.mode = ContactRequest.ContactMode.none;
                    this.fragment.otpSection.performClick();
                }
            } else if (callback == 2) {
                SecurityCheckResponse response = (SecurityCheckResponse) resource.data;
                if (response.hasReturnCode()) {
                    MessageClientManager notificationManager = this.fragment.serviceLocator.getMessageClient();
                    // With a URL the dialog offers a button that opens the link and leaves the
                    // screen, plus a cancel that only leaves.
                    if (response.getUrl() != null) {
                        String dialogTitle = this.fragment.navigator.getString(app.resources.ResourceIds.api_error_title);
                        String dialogMessage = response.getErrorLabel();
                        MessageClientManager.MessageType.ErrorType errorType = new MessageClientManager.MessageType.ErrorType(true, new Regex("\\[\\d*\\]"));
                        View.OnClickListener onClickGoToPage = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.openLink(response.getUrl());
                                fragment.navigator.popBackStackSafely();
                            }
                        };
                        notificationManager.displayDialog(dialogTitle, dialogMessage, errorType, app.resources.ResourceIds.data_perso_edit_go_to_factu,
                                onClickGoToPage, app.resources.ResourceIds.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fragment.navigator.popBackStackSafely();
                                    }
                                });
                    } else {
                        String dialogTitle = this.fragment.navigator.getString(app.resources.ResourceIds.api_error_title);
                        String dialogMessage = response.getErrorLabel();
                        MessageClientManager.MessageType.ErrorType errorType = new MessageClientManager.MessageType.ErrorType(true, new Regex("\\[\\d*\\]"));
                        int okButton = app.resources.ResourceIds.navigation_common_ok;
                        View.OnClickListener onClickOk = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.navigator.popBackStackSafely();
                            }
                        };
                        int cancelButton = 0;
                        notificationManager.displayDialog(dialogTitle, dialogMessage, errorType, okButton, onClickOk,
                                cancelButton, null);
                    }
                    // Cleared after either dialog, so a retry rebuilds extra from the form.
                    this.fragment.editParams.extra = null;
                } else if (response.hasError()) {
                    // The error's message is appended to the localized prefix as shown.
                    String msg = this.fragment.getString(app.resources.ResourceIds.data_perso_edit_confirm_error) + response.getError().getMessage();
                    this.fragment.serviceLocator.getMessageClient().displayDialog(this.fragment.navigator.getString(app.resources.ResourceIds.api_error_title), msg,
                            new MessageClientManager.MessageType.ErrorType(), app.resources.ResourceIds.navigation_common_ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fragment.navigator.popBackStackSafely();
                                }
                            }, 0, null);
                    this.fragment.editParams.extra = null;
                } else {
                    // Success: every other section is hidden and mediaSection shown before a
                    // result layout for the category is added below.
                    this.fragment.sectionOne.setVisibility(View.GONE);
                    this.fragment.confirmButton.setVisibility(View.GONE);
                    this.fragment.pinSection.setVisibility(View.GONE);
                    this.fragment.resendGroup.setVisibility(View.GONE);
                    this.fragment.mediaSection.setVisibility(View.VISIBLE);
                    if (this.fragment.editParams.category == ContactRequest.RequestCategory.PAIEMENT) {
                        if (this.fragment.navigator.getToolbar() != null) {
                            this.fragment.navigator.getToolbar().setTitle(app.resources.ResourceIds.consultation_paiement_title);
                        }
                        view = this.fragment.getLayoutInflater().inflate(LayoutIds3.PERSO_DEMAT_SUCCESS_PAIEMENT, this.fragment.extraContainer, false);
                        view.findViewById(app.resources.ViewIds.BTN_BACK).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                fragment.navigator.navigateToView("/perso", (Bundle) null);
                            }
                        });

                        // The payment details are filled only when extra is a ContactMessage;
                        // otherwise the layout keeps its own texts.
                        if (this.fragment.editParams.extra instanceof ContactMessage) {
                            ContactMessage msg = (ContactMessage) this.fragment.editParams.extra;
                            // Masked and grouped in fours, e.g. a 14-character value comes out as
                            // "ABCD EFGH IJKL XX".
                            String s = this.fragment.maskNumber(msg.getMessage());
                            TextView iban = view.findViewById(app.resources.ViewIds.SECURITY_MESSAGE_IBAN);
                            iban.setText(s);

                            TextView line = view.findViewById(app.resources.ViewIds.SECURITY_VALIDATION_CONTRACT);

                            // A single space stands in the text when no contract is known;
                            // otherwise the number is spaced every two characters.
                            String phone = " ";
                            if (this.fragment.contract != null) {
                                phone = app.util2.TextHelper.spaceEveryTwoChars(this.fragment.contract.getNumber());
                            }
                            line.setText(this.fragment.requireContext().getString(app.resources.ResourceIds.data_perso_paiement_success_contract_number, phone, this.fragment.buildContractLabel(this.fragment.contract)));
                        }
                    } else if (this.fragment.editParams.category == ContactRequest.RequestCategory.CONSO_OPTIONS_ACHAT) {
                        if (this.fragment.navigator.getToolbar() != null) {
                            this.fragment.navigator.getToolbar().setTitle(this.fragment.getTitle());
                        }
                        view = this.fragment.getLayoutInflater().inflate(LayoutIds3.CONSO_OPTIONS_ACHAT_SUCCESS_LAYOUT, this.fragment.extraContainer, false);
                        view.findViewById(app.resources.ViewIds.BTN_CONTINUE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.navigator.popBackStackSafely();
                            }
                        });
                    } else if (this.fragment.editParams.category == ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_MOBILE || this.fragment.editParams.category == ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_FIXE) {
                        view = this.fragment.getLayoutInflater().inflate(LayoutIds3.PERSO_DEMAT_SUCCESS_3, this.fragment.extraContainer, false);
                        view.findViewById(app.resources.ViewIds.BTN_BACK_DEMAT).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                fragment.navigator.navigateToView("/perso", (Bundle) null);
                            }
                        });
                    } else {
                        if (this.fragment.navigator.getToolbar() != null) {
                            this.fragment.navigator.getToolbar().setTitle(this.fragment.getTitle());
                        }
                        view = this.fragment.getLayoutInflater().inflate(LayoutIds3.CONSO_EDIT_MULTI_SUCCESS_LAYOUT, this.fragment.extraContainer, false);
                    }
                    // Adds the result layout chosen above; each branch inflates without attaching,
                    // so it is attached only here.
                    if (view != null) {
                        this.fragment.extraContainer.addView(view);
                    }
                }
            }
        } else {
            // Failure, or success without data: the handling depends on the step and, for step 2,
            // on the category.
            this.fragment.navigator.dismissProgressDialog();
            if (callback == 2 && (this.fragment.editParams.category == ContactRequest.RequestCategory.DEMAT_RESILIATE || this.fragment.editParams.category == ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_MOBILE || this.fragment.editParams.category == ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_FIXE)) {
                if (resource.error instanceof WebServiceException) {
                    WebServiceException e = (WebServiceException) resource.error;
                    // For these categories a WebServiceException's message is shown as it is, even
                    // when empty.
                    this.fragment.serviceLocator.getMessageClient().showErrorWithMessage(this.fragment.backClickListener, e.getErrorMessage());
                } else {
                    this.fragment.serviceLocator.getMessageClient().showGenericError(this.fragment.backClickListener);
                }
            } else if (callback == 2 && this.fragment.editParams.category == ContactRequest.RequestCategory.CONSO_OPTIONS_ACHAT) {
                if (resource.error instanceof WebServiceException) {
                    if (this.fragment.navigator.getToolbar() != null) {
                        this.fragment.navigator.getToolbar().setTitle(this.fragment.getTitle());
                    }
                    View messageView = this.fragment.getLayoutInflater().inflate(LayoutIds3.CONSO_OPTIONS_ACHAT_SUCCESS_LAYOUT, this.fragment.extraContainer, false);
                    View btn = messageView.findViewById(app.resources.ViewIds.BTN_CONTINUE);
                    TextView msg = messageView.findViewById(app.resources.ViewIds.MESSAGE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.navigator.popBackStackSafely();
                        }
                    });
                    WebServiceException wsError = (WebServiceException) resource.error;
                    // For purchase options, status 206 and status 304 are shown in the result
                    // layout with their own messages instead of as errors; any other status shows
                    // the server message, or the generic error when it is empty.
                    if (wsError.getStatusCode() == 206) {
                        this.fragment.sectionOne.setVisibility(View.GONE);
                        this.fragment.confirmButton.setVisibility(View.GONE);
                        this.fragment.pinSection.setVisibility(View.GONE);
                        this.fragment.resendGroup.setVisibility(View.GONE);
                        this.fragment.mediaSection.setVisibility(View.VISIBLE);
                        msg.setText(app.resources.ResourceIds.data_perso_msg_success_demat_otp);
                        this.fragment.extraContainer.addView(messageView);
                    } else if (wsError.getStatusCode() == 304) {
                        this.fragment.sectionOne.setVisibility(View.GONE);
                        this.fragment.confirmButton.setVisibility(View.GONE);
                        this.fragment.pinSection.setVisibility(View.GONE);
                        this.fragment.resendGroup.setVisibility(View.GONE);
                        this.fragment.mediaSection.setVisibility(View.VISIBLE);
                        msg.setText(app.resources.ResourceIds.data_perso_msg_success_demat_other);
                        this.fragment.extraContainer.addView(messageView);
                    } else if (!TextUtils.isEmpty(wsError.getErrorMessage())) {
                        this.fragment.serviceLocator.getMessageClient().showErrorWithMessage(this.fragment.backClickListener, wsError.getErrorMessage());
                    } else {
                        this.fragment.serviceLocator.getMessageClient().showGenericError(this.fragment.backClickListener);
                    }
                } else {
                    this.fragment.serviceLocator.getMessageClient().showGenericError(this.fragment.backClickListener);
                }
            } else if (callback == 2) {
                if (resource.error instanceof WebServiceException) {
                    WebServiceException wsError = (WebServiceException) resource.error;
                    // Other categories show the server message in a dialog whose OK button leaves
                    // the screen.
                    this.fragment.serviceLocator.getMessageClient().displayDialog(this.fragment.navigator.getString(app.resources.ResourceIds.api_error_title), wsError.getErrorMessage(),
                            new MessageClientManager.MessageType.ErrorType(true, new Regex("\\[\\d*\\]")), app.resources.ResourceIds.navigation_common_ok, this.fragment.backClickListener,
                            0, null);
                } else {
                    this.fragment.serviceLocator.getMessageClient().showGenericError(this.fragment.backClickListener);
                }
            } else if (callback == 1) {
                if (resource.error instanceof WebServiceException) {
                    WebServiceException e = (WebServiceException) resource.error;
                    this.fragment.serviceLocator.getMessageClient().showErrorWithMessage(this.fragment.backClickListener, e.getErrorMessage());
                } else {
                    this.fragment.serviceLocator.getMessageClient().showGenericError(this.fragment.backClickListener);
                }
                // After a failed code send, extra is cleared so the next click reads the form
                // again.
                this.fragment.editParams.extra = null;
            } else {
                // Any other step, including normalization, gets the generic error and keeps extra
                // as it was.
                this.fragment.serviceLocator.getMessageClient().showGenericError(this.fragment.backClickListener);
            }
        }
    }
}
