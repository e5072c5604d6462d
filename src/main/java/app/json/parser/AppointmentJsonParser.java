/*
 * Maps appointment web-service JSON with French keys onto slot-list and detail response objects.
 * parseAppointmentResponse and parseAppointmentDetails are the entry points. Both hand the raw
 * object to the response constructor, copy codeRetour, and pass nested objects to the private
 * client, slot and extra-info helpers, each of which returns null for a null input. Missing keys
 * never fail: optString yields an empty string and optBoolean yields false. isResponseOk checks
 * only the return code.
 */
package app.json.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import appointment.AppointmentClient;
import appointment.AppointmentDetailsResponse;
import appointment.AppointmentExtraInfo;
import appointment.AppointmentSlot;
import appointment.AppointmentSlotsResponse;

public abstract class AppointmentJsonParser {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AppointmentJsonParser.class);

    /**
     * Returns null for a null object; otherwise it always returns a response, even when the slot
     * array is absent.
     */
    public static AppointmentSlotsResponse parseAppointmentResponse(JSONObject jsonObject) {
        AppointmentSlot appointmentSlot;
        if (jsonObject != null) {
            AppointmentSlotsResponse appointmentSlotsResponse = new AppointmentSlotsResponse(jsonObject);
            appointmentSlotsResponse.setReturnCode(jsonObject.optString("codeRetour"));
            JSONArray slotsArray = jsonObject.optJSONArray("creneaux");
            // A missing or non-array creneaux leaves the slot list as the response constructed it.
            // Elements that are not objects are skipped, so {"creneaux":[{"refCreneau":"A"},3]}
            // adds one slot.
            if (slotsArray != null) {
                for (int i = 0; i < slotsArray.length(); i++) {
                    JSONObject slotObject = slotsArray.optJSONObject(i);
                    if (slotObject != null && (appointmentSlot = parseAppointmentSlot(slotObject)) != null) {
                        appointmentSlotsResponse.getSlots().add(appointmentSlot);
                    }
                }
            }
            appointmentSlotsResponse.setContractNumber(jsonObject.optString("numContrat"));
            appointmentSlotsResponse.setInterventionReference(jsonObject.optString("refIntervention"));
            return appointmentSlotsResponse;
        }
        return null;
    }

    private static AppointmentClient parseAppointmentClient(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AppointmentClient appointmentClient = new AppointmentClient();
        appointmentClient.setCivility(jsonObject.optString("civilite"));
        appointmentClient.setLastName(jsonObject.optString("nom"));
        appointmentClient.setFirstName(jsonObject.optString("prenom"));
        appointmentClient.setAddress(jsonObject.optString("adresse"));
        return appointmentClient;
    }

    /**
     * Shared by the slot list and by the single creneau of the details response; start and end
     * dates stay as the raw strings the server sent.
     */
    private static AppointmentSlot parseAppointmentSlot(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AppointmentSlot appointmentSlot = new AppointmentSlot();
        appointmentSlot.setRefCreneau(jsonObject.optString("refCreneau"));
        appointmentSlot.setDateDebut(jsonObject.optString("dateDebut"));
        appointmentSlot.setDateFin(jsonObject.optString("dateFin"));
        return appointmentSlot;
    }

    private static AppointmentExtraInfo parseAppointmentExtraInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AppointmentExtraInfo appointmentExtraInfo = new AppointmentExtraInfo();
        appointmentExtraInfo.setDigiCode(jsonObject.optString("digiCode"));
        appointmentExtraInfo.setInterphone(jsonObject.optString("interphone"));
        appointmentExtraInfo.setCommentaire(jsonObject.optString("commentaire"));
        return appointmentExtraInfo;
    }

    /**
     * Each nested part becomes null when its key is missing or not an object, because
     * optJSONObject returns null and the helpers pass it through. modifiable and cancellable
     * default to false.
     */
    public static AppointmentDetailsResponse parseAppointmentDetails(JSONObject jsonObject) {
        if (jsonObject != null) {
            AppointmentDetailsResponse appointmentDetailsResponse = new AppointmentDetailsResponse(jsonObject);
            appointmentDetailsResponse.setReturnCode(jsonObject.optString("codeRetour"));
            appointmentDetailsResponse.setDescription(jsonObject.optString("description"));
            appointmentDetailsResponse.setClient(parseAppointmentClient(jsonObject.optJSONObject("client")));
            appointmentDetailsResponse.setSlot(parseAppointmentSlot(jsonObject.optJSONObject("creneau")));
            appointmentDetailsResponse.setExtraInfo(parseAppointmentExtraInfo(jsonObject.optJSONObject("infosComplementaires")));
            appointmentDetailsResponse.setModifiable(jsonObject.optBoolean("rendezVousModifiable"));
            appointmentDetailsResponse.setCancellable(jsonObject.optBoolean("rendezVousAnnulable"));
            return appointmentDetailsResponse;
        }
        return null;
    }

    /**
     * Case-sensitive exact match: only a codeRetour of "OK" passes, so "ok", a missing code or a
     * null object all give false.
     */
    public static boolean isResponseOk(JSONObject jsonObject) {
        if (jsonObject != null) {
            return "OK".equals(jsonObject.optString("codeRetour"));
        }
        return false;
    }
}
