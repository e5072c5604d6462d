/*
 * Runs the resiliation of one subscription after the user confirms in a dialog. On confirm it asks
 * the fragment's view model for a request keyed by the subscription number in the button's tag. It
 * observes the result with the fragment as lifecycle owner and keeps the LiveData in the
 * fragment's liveDataByTag. Returned data marks the number in resiliatedTags and re-renders the
 * list if updateCurrentItem accepts it. It then sends a statistic and opens a contact form
 * prefilled with a request. An error keeps the dialog open with an error message.
 */
package app.conso.options;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.account.UpdatableData;
import app.billing3.ThirdPartyBilling;
import app.model.contact.ContactRequest;
import app.navigation2.FetchState;
import app.navigation2.Resource;
import app.resources.ResourceIds;
import animation.BundleAnimations;

import com.welvelia.android.theme.widget.ThemedDialog;

class ResiliateClickListener implements View.OnClickListener {

    final PaiementTiersFragment fragment;

    ResiliateClickListener(PaiementTiersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
            // A String subscription number, set by populateAbos only for rows that show this
            // button.
            String tag = (String) view.getTag();

            ThemedDialog dialog = new ThemedDialog(fragment.getContext());
            dialog.setTitle(ResourceIds.resiliate_dialog_title);
            dialog.setMessage(ResourceIds.resiliate_dialog_message);
            dialog.setPositiveButton(ResourceIds.resiliate_confirm, positiveButton -> {
                dialog.showLoading();
                    // A previous request for the same number stops being observed, so only the
                    // newest result drives this dialog.
                    if (fragment.liveDataByTag.containsKey(tag) ) {
                        LiveData liveData = (LiveData)fragment.liveDataByTag.get(tag);
                        if (liveData != null) {
                            liveData.removeObservers(fragment);
                        }
                    }

                    LiveData<Resource<UpdatableData>> data = (LiveData) fragment.viewModel.getPaiementTiersData(tag);
                    fragment.liveDataByTag.put(tag, (LiveData) data);
                    data.observe(fragment,result -> {
                        FetchState state = result != null ?  result.status : FetchState.unset;
                        // Any emission replaces both buttons with a single close button and ends
                        // the dialog's loading state.
                        dialog.setNegativeButton(0,null);
                        dialog.setPositiveButton(ResourceIds.button_close, button -> dialog.dismiss());
                        dialog.hideLoading();
                        if (result!=null && result.data !=null ) {
                            fragment.resiliatedTags.put(tag,true);
                            if(fragment.updateCurrentItem(result.data)) {
                                fragment.updateConso((ThirdPartyBilling)result.data);
                            }

                            fragment.app.sendStatistic("user_action", "conso_paiement_tiers_resiliate","ok");
                            dialog.dismiss();
                            ContactRequest contactRequest = new ContactRequest.Builder()
                                    .withCategory(ContactRequest.RequestCategory.SYVAZO_MULTIMEDIA)
                                    .withLabel("/perso/edition/conso_options_achats")
                                    .withNotifyByEmail(false)
                                    .withNotifySms(false)
                                    .build();
                            Bundle bundle = new Bundle();
                            BundleAnimations.AnimationExtras.withEntryAnimation(bundle);
                            bundle.putSerializable("info_perso_edit_params",contactRequest);
                            fragment.navigator.navigateToView("/perso/edition/conso_options_achats", bundle);
                        } else if (state == FetchState.error) {
                            dialog.setMessage(ResourceIds.accounts_consoData_popup_contact_msg_error);
                            fragment.app.sendStatistic("user_action", "conso_paiement_tiers_resiliate","not_ok");
                        }

                        // The observer is removed after the first emission it receives, so each
                        // confirmation handles exactly one result.
                        if (fragment.liveDataByTag.containsKey(tag)) {
                            ((LiveData)fragment.liveDataByTag.get(tag)).removeObservers(fragment);
                            fragment.liveDataByTag.remove(tag);
                        }
                    });
            });
            dialog.setNegativeButton(ResourceIds.button_cancel, button -> dialog.dismiss());
        dialog.show();
    }

}
