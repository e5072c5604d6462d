/*
 * Shows the result of the media lookup (step 4) as a radio list of SMS and email destinations,
 * then starts a new code send to the destination the user picks. While the request is fetching it
 * shows the progress dialog. A result with data hides the other sections of the shared
 * PersoEditFragment and shows only its resend group. An error or a missing payload shows an error
 * message whose action pops the screen. The chosen Media is written into the fragment's editParams
 * before the resend request, and that request's updates go to the fragment's stateObserver.
 */
package perso;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dalrera.android.services.common.api.data.Event;
import com.welvelia.android.selfcare.data.model.jalveren.Media;
import com.welvelia.android.selfcare.data.model.jalveren.MediasResponse;
import com.welvelia.android.selfcare.webservice.WebServiceException;
import com.welvelia.android.theme.widget.SFRButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.model.contact.ContactRequest;

import app.navigation2.FetchState;
import app.navigation2.Resource;

import app.resources.LayoutIds3;

import app.util2.PathSanitizer;

/**
 * Reads and writes the fragment's package-private views, navigator and editParams directly, so it
 * must only receive updates after onViewCreated has bound those fields.
 */
class MediaListObserver implements Observer {
    final PersoEditFragment fragment;

    MediaListObserver(PersoEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onChanged(Object o) {
        handleMediaList((Resource) o);
    }

    public void handleMediaList(Resource resource) {
        FetchState state = resource.status;
        if (state == FetchState.fetching) {
            this.fragment.navigator.showProgressDialog(app.resources.ResourceIds.data_perso_edit_loading, null);
        } else if ((state != FetchState.error) && (resource.data != null)) {
            this.fragment.navigator.dismissProgressDialog();

            this.fragment.sectionOne.setVisibility(View.GONE);
            this.fragment.confirmButton.setVisibility(View.GONE);
            this.fragment.mediaSection.setVisibility(View.GONE);
            this.fragment.pinSection.setVisibility(View.GONE);
            this.fragment.resendGroup.setVisibility(View.VISIBLE);

            RadioGroup mediaChoice = this.fragment.resendGroup.findViewById(app.resources.ViewIds.RADIO_MEDIA);
            SFRButton okBtn = this.fragment.resendGroup.findViewById(app.resources.ViewIds.BTN_OK);
            // The OK button starts disabled and is enabled only by the checked-change listener
            // below, so nothing can be sent before a choice is made.
            okBtn.setEnabled(false);
            // Clears buttons left by an earlier result, so a second lookup replaces the list
            // instead of appending to it.
            mediaChoice.removeAllViews();
            // Maps each radio button's view id to its Media; the OK click listener captures it and
            // resolves the checked id back to the destination.
            final Map<Integer, Media> mediaViewLinkMap = new HashMap<>();
            MediasResponse response = (MediasResponse) resource.data;
            StringBuilder logMedia = new StringBuilder();
            // Every entry is written to logMedia, including kinds that get no button, so the
            // statistics describe the full server list.
            for (Media m : response.getListMedias()) {
                logMedia.append(m.getMedia());
                logMedia.append(" | ");

                RadioButton rb = (RadioButton) this.fragment.layoutInflater.inflate(LayoutIds3.PERSO_MEDIA_ITEM, mediaChoice, false);
                // Only SMS and EMAIL notifications produce a button; any other kind is counted and
                // logged but never offered.
                if (Objects.equals(m.getNotification(), ContactRequest.MessageType.SMS.name())) {
                    rb.setText(this.fragment.getString(app.resources.ResourceIds.data_perso_media_sms_to_number, m.getAdresse()));
                    mediaChoice.addView(rb);
                    // The id is read after addView because RadioGroup gives a generated id to a
                    // child added without one, which keeps the key equal to what
                    // getCheckedRadioButtonId later returns.
                    mediaViewLinkMap.put(rb.getId(), m);
                } else if (Objects.equals(m.getNotification(), ContactRequest.MessageType.EMAIL.name())) {
                    rb.setText(this.fragment.getString(app.resources.ResourceIds.data_perso_media_email_to_adress, m.getAdresse()));
                    mediaChoice.addView(rb);
                    mediaViewLinkMap.put(rb.getId(), m);
                }
            }

            this.fragment.app
                    .getController()
                    .getStatisticsTracker()
                    .applyTo(com.dalrera.android.services.common.api.data.Event.newBuilder()
                                                                    .typeView()
                                                                    .key(PathSanitizer.toSafePath("/perso/edition/otp_media_choice"))
                                                                    .value(this.fragment.editParams.category.name()));

            // Counts the whole list, not the buttons: for three media of which one is neither SMS
            // nor EMAIL, nb_medias is "3" and medias holds all three values, each followed by " |
            // ".
            this.fragment.app
                    .getController()
                    .getStatisticsTracker()
                    .applyTo(Event.newBuilder()
                            .type("data_perso_security_v2_medias")
                            .key("nb_medias")
                            .value("" + response.getListMedias().size())
                            .addToKvStore("medias", logMedia.toString()));

            // RadioGroup reports -1 when its selection is cleared, so the button is enabled only
            // while a real choice is checked.
            mediaChoice.setOnCheckedChangeListener((group, checkedId) -> okBtn.setEnabled(checkedId > 0));

            okBtn.setOnClickListener(v -> {
                RadioButton rb = mediaChoice.findViewById(mediaChoice.getCheckedRadioButtonId());
                if (rb != null) {
                    // A checked id missing from the map yields null and the click does nothing.
                    Media selectedMedia = mediaViewLinkMap.get(mediaChoice.getCheckedRadioButtonId());
                    if (selectedMedia != null) {
                        // tag carries the chosen destination and comment its notification kind;
                        // stateObserver later reads comment to choose SMS or email wording once
                        // the code is sent.
                        MediaListObserver.this.fragment.editParams.tag = selectedMedia.getMedia();
                        MediaListObserver.this.fragment.editParams.comment = selectedMedia.getNotification();

                        LiveData otpCodeRequest = MediaListObserver.this.fragment.viewModel.requestOtpCode(MediaListObserver.this.fragment.editParams);
                        // Observed with the view lifecycle owner, so updates stop when the
                        // fragment's view is destroyed.
                        otpCodeRequest.observe(MediaListObserver.this.fragment.getViewLifecycleOwner(), MediaListObserver.this.fragment.stateObserver);

                        MediaListObserver.this.fragment
                                .app
                                .getController()
                                .getStatisticsTracker()
                                .applyTo(com.dalrera.android.services.common.api.data.Event.newBuilder().typeUserAction().key("select_media_for_otp").value(MediaListObserver.this.fragment.editParams.tag));
                    }
                }
            });

        } else {
            this.fragment.navigator.dismissProgressDialog();

            Throwable th = resource.error;
            if (th instanceof WebServiceException) {
                WebServiceException e = (WebServiceException) resource.error;
                // A WebServiceException with an empty message gets the generic error, like any
                // other throwable.
                if (e.getErrorMessage().isEmpty()) {
                    this.fragment.serviceLocator.getMessageClient().showGenericError(this.fragment.backClickListener);
                } else {
                    this.fragment.serviceLocator.getMessageClient().showErrorWithMessage(this.fragment.backClickListener, e.getErrorMessage());
                }
            } else {
                this.fragment.serviceLocator.getMessageClient().showGenericError(this.fragment.backClickListener);
            }
        }
    }
}
