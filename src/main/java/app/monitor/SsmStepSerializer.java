package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import java.util.HashMap;

import app.scenario2.FtpTestConfig;
import app.steps.StepConfig;
import logging.Log2;
import network.ParameterKey;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializeur public de l'entité SsmStepSerializer
 */
public class SsmStepSerializer implements EntitySerializer {

    /**
     * Any StepConfig other than FtpTestConfig throws ClassCastException.
     */
    @Override
    public String serialize(StepConfig stepConfig) {
        return serializeStep((FtpTestConfig) stepConfig);
    }

    /**
     * Produces {"step_type":3,"step":{...}}. Enums are stored by ordinal, so reordering
     * ParameterKey, RoamingMode or EQDirection changes the meaning of stored data.
     */
    public String serializeStep(FtpTestConfig ssmStep) {
        // Déclaration des objets JSON
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject object;

        // Gestion de la liste des paramètres
        SsmNetworkSerializer ssmNetworkSerializer = new SsmNetworkSerializer();
        String myString;
        // Parameters whose JSON is null are skipped. Each kept one becomes {"step_generation": key
        // ordinal, "step_detail": string}.
        for (Object aParameterSet : ssmStep.getParameters().keySet()) {
            ParameterKey aKey = (ParameterKey) aParameterSet;
            // création du json contenant les données de paramètres
            myString = ssmNetworkSerializer.toJson(ssmStep.getParameter(aKey));

            // on insere l'objet dans le fichier JSON
            if (myString != null) {
                object = new JSONObject();
                // A failing entry is dropped and the other entries are kept.
                try {
                    object.put("step_generation", aKey.ordinal());
                    object.put("step_detail", myString);
                    jsonArray.put(object);
                } catch (JSONException e) {
                    // Ecriture de l'exception dans les logs
                    Log2.warning("SsmStepEntitySerializer", e.getLocalizedMessage());
                }
            }
        }
        // A JSONException stops filling here, and the result may lack "step", which deserialize
        // turns into null.
        try {
            json.put("step_type", 3);
            jsonBody.put("user_activity", ssmStep.isLocationAllowed());
            jsonBody.put("wifi_mode", ssmStep.isActive());
            jsonBody.put("step_triggers", new TriggerSerializer().toJson( ssmStep.getTriggers()));
            jsonBody.put("step_filters", new StepFilterSerializer().toJson(ssmStep.getFilters()));
            // The GPS serializer returns a string, so it is parsed back into an object to nest it
            // rather than store a quoted string.
            jsonBody.put("gps", new JSONObject(new SsmStepSerializer5().toJson(ssmStep.getStepSource())));
            jsonBody.put("roaming_mode", ssmStep.getRoamingMode().ordinal());
            jsonBody.put("direction", ssmStep.getDirection().ordinal());
            jsonBody.put("latency_enabled", ssmStep.isSecure());
            jsonBody.put("details", jsonArray);

            json.put("step", jsonBody);
        } catch (JSONException e) {
            // Ecriture de l'exception dans les logs
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }

        // Retour du résultat de la conversion
        return json.toString();
    }



    /**
     * Conversion de la chaine JSON en configuration d'étape
     * @param stepStr la configuration au format JSON
     * @return la configuration d'étape, ou null en cas d'erreur
     */
    @Override
    public FtpTestConfig deserialize(String stepStr) {
        // Conversion de la chaine en objet JSON
        try {
            // Any JSONException, including a missing key, returns null. An ordinal outside the
            // enum range throws ArrayIndexOutOfBoundsException, which is not caught here.
            JSONObject json = new JSONObject(stepStr);
            JSONObject jsonb = json.getJSONObject("step");

            // The keys map back to the getters used in serializeStep: user_activity to
            // isLocationAllowed, wifi_mode to isActive, latency_enabled to isSecure.
            return new FtpTestConfig(
                    jsonb.getBoolean("user_activity"),
                    jsonb.getBoolean("wifi_mode"),
                    new TriggerSerializer().fromJson(jsonb.getJSONArray("step_triggers")),
                    new StepFilterSerializer().fromJson(jsonb.getJSONArray("step_filters")),
                    new SsmStepSerializer5().fromJsonObject(jsonb.getJSONObject("gps")),
                    EQDirection.values()[jsonb.getInt("direction")],
                    jsonb.getBoolean("latency_enabled"),
                    parseDetails(jsonb.getJSONArray("details")),
                    RoamingMode.values()[jsonb.getInt("roaming_mode")]
            );

        } catch (JSONException e) {
            // Ecriture de l'exception dans les logs
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        return null;
    }



    /**
     * Déserialization du sous-objet JSON des paramètres
     * @param jsonParameters le json des paramètres
     * @return un hashmap d'objet
     */
    private HashMap parseDetails(JSONArray jsonParameters)
    {
        // A null array yields an empty map, and a bad entry is logged and skipped. With a
        // duplicate step_generation, the later entry wins.
        HashMap parameters = new HashMap();

        // Gestion de la liste des catégories
        if (jsonParameters != null)
        {
            for (int i = 0; i < jsonParameters.length(); ++i) {
                try {
                    parameters.put(
                            ParameterKey.values()[jsonParameters.getJSONObject(i).getInt("step_generation")],
                            new SsmNetworkSerializer().fromJson(jsonParameters.getJSONObject(i).getString("step_detail"))
                    );
                } catch (JSONException e) {
                    Log2.warning("SsmStepEntitySerializer", e.getLocalizedMessage());
                }
            }
        }

        // Retour de l'objet
        return parameters;
    }
}
