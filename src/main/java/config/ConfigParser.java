/*
 * Turns a configuration XML stream into a ServerConfiguration in three stages: XmlToJson converts
 * the XML to a JSONObject using a map of step and information types, two passes reshape the
 * response.configuration object in place, and a Gson instance with custom deserializers binds the
 * result. The passes put a single survey test into an array and drop listed sections whose value
 * is not an object. Each pass needs a response object holding a configuration object; without them
 * a JSONException ends the parse.
 */
package config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.ApplicationParamsDeserializer;
import com.v3d.equalcore.ApplicationStatisticsParametersDeserializer;
import com.v3d.equalcore.ApplicationStatisticsServicesDeserializer;
import com.v3d.equalcore.FtptestDeserializer;
import com.v3d.equalcore.InformationsDeserializer;
import com.v3d.equalcore.MscoreServersDeserializer;
import com.v3d.equalcore.OcmChainedTestDeserializer;
import com.v3d.equalcore.OcmFieldTestDeserializer;
import com.v3d.equalcore.OrdinalEnumDeserializer;
import com.v3d.equalcore.RoamingModeDeserializer;
import com.v3d.equalcore.RuleDeserializer;
import com.v3d.equalcore.RulesDeserializer;
import com.v3d.equalcore.SchedulingDeserializer;
import com.v3d.equalcore.SlmDeserializer;
import com.v3d.equalcore.SsmChainedTestDeserializer;
import com.v3d.equalcore.StepsDeserializer;
import com.v3d.equalcore.SurveyDeserializer;
import com.v3d.equalcore.SurveysDeserializer;
import com.v3d.equalcore.ThroughputtestDeserializer;
import com.v3d.equalcore.TimeBasedMonitoringDeserializer;
import com.v3d.equalcore.TransitionDeserializer;
import com.v3d.equalcore.TransitionsDeserializer;
import com.v3d.equalcore.internal.configuration.server.model.Informations;
import com.v3d.equalcore.internal.configuration.server.model.OcmChainedTest;
import com.v3d.equalcore.internal.configuration.server.model.OcmFieldTest;
import com.v3d.equalcore.internal.configuration.server.model.Scheduling;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.SsmChainedTest;
import com.v3d.equalcore.internal.configuration.server.model.Steps;
import com.v3d.equalcore.internal.configuration.server.model.Transition;
import com.v3d.equalcore.internal.configuration.server.model.Transitions;
import com.v3d.equalcore.internal.configuration.server.model.slm.Slm;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsParameters;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsServices;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage.ApplicationParams;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.Rule;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.Rules;
import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptest;
import com.v3d.equalcore.internal.configuration.server.model.steps.MscoreServers;
import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtest;
import com.v3d.equalcore.internal.configuration.server.model.survey.Survey;
import com.v3d.equalcore.internal.configuration.server.model.survey.Surveys;
import com.v3d.equalcore.internal.configuration.server.model.tbm.TimeBasedMonitoring;
import app.monitor.XmlToJson;
import measurement.NodeRole;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each parse call builds its own type map and Gson instance, so one instance can
 * serve repeated calls.
 */
class ConfigParser {
    // A single "surveytest" element comes out of the XML as an object; wrap it into an array.
    private JSONObject wrapSingleSurveys(JSONObject json) throws JSONException {
        // Requires "response" then "configuration" objects. If either is missing, a JSONException
        // is thrown, and loadFromStream reports it as code 6000.
        JSONObject config_item = json.getJSONObject("response").getJSONObject("configuration");
        // Only direct children of configuration are scanned, and surveytest values nested deeper
        // are left alone. The loop changes values inside child objects but never adds or removes
        // keys of config_item, so the key iterator stays valid.
        Iterator<String> it = config_item.keys();
        while (it.hasNext()) {
            String key = it.next();
            // has("slm") does not prove slm is an object: if it is a string or an array,
            // getJSONObject throws JSONException and the whole parse fails.
            if ((config_item.get(key) instanceof JSONObject) && config_item.getJSONObject(key).has("slm") && config_item.getJSONObject(key).getJSONObject("slm").has("surveytest")) {
                JSONObject slm_item = config_item.getJSONObject(key).getJSONObject("slm");
                Object obj = slm_item.get("surveytest");
                // Example: {"slm":{"surveytest":{"id":"1"}}} becomes
                // {"slm":{"surveytest":[{"id":"1"}]}}; a value that is already an array, or a
                // plain string, is left unchanged.
                if (obj != null && (obj instanceof JSONObject)) {
                    JSONArray array = new JSONArray();
                    array.put(obj);
                    slm_item.put("surveytest", array);
                }
            }
        }
        // Returns the same object it was given, now modified, so the calls in parse can be nested.
        return json;
    }

    // Drops the listed sections when they are present but not JSON objects.
    private JSONObject removeNonObjectSections(final JSONObject json) throws JSONException {
        JSONObject config_item = json.getJSONObject("response").getJSONObject("configuration");
        // Names of top-level configuration keys; the list is rebuilt on every call as an anonymous
        // ArrayList subclass.
        List<String> sectionsWhichAreNotObjects = new ArrayList<String>() {
            {
                add("license");
                add("comlink");
                add("spooler");
                add("boot");
                add("spoolerlimit");
                add("gps");
                add("batteryprotection");
                add("smsenrichment");
                add("scheduling");
                add("transitions");
                add("datacollect");
                add("voice");
                add("throughput");
                add("data");
                add("ftp");
                add("web");
                add("sms");
                add("mms");
                add("isho");
                add("coverage");
                add("netstat");
                add("application");
                add("video");
                add("timebasedmonitoring");
                add("ticket");
                add("application_statistics");
                add("scenarios");
                add("chainedtests");
                add("mscore");
                add("surveys");
                add("information");
            }
        };
        for (String section : sectionsWhichAreNotObjects) {
            // A listed section holding a string, number, boolean, array or JSONObject.NULL is
            // removed, so Gson treats it as absent; for example "gps":"" disappears while
            // "gps":{...} stays. Keys not in the list are kept whatever their type.
            if (config_item.has(section) && !(config_item.get(section) instanceof JSONObject)) {
                config_item.remove(section);
            }
        }
        return json;
    }

    public ServerConfiguration parse(InputStream input) throws JSONException {
        // The information entries are added second, so for a key present in both maps the
        // information type replaces the step type.
        HashMap<String, Class> complexTypeSteps = new HashMap<>();
        complexTypeSteps.putAll(StepsDeserializer.createStepTypeMap());
        complexTypeSteps.putAll(InformationsDeserializer.createInformationTypeMap());
        // Both passes change the tree from XmlToJson in place and return it, so json is that same
        // tree, not a copy.
        JSONObject json = removeNonObjectSections(wrapSingleSurveys(XmlToJson.parse(input, complexTypeSteps)));
        // Each registerTypeAdapter call makes Gson use the given deserializer whenever it meets
        // exactly that declared type anywhere in the ServerConfiguration tree, instead of its
        // reflective binding.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Surveys.class, new SurveysDeserializer());
        gsonBuilder.registerTypeAdapter(Survey.class, new SurveyDeserializer());
        gsonBuilder.registerTypeAdapter(Rule.class, new RuleDeserializer());
        gsonBuilder.registerTypeAdapter(Rules.class, new RulesDeserializer());
        gsonBuilder.registerTypeAdapter(ApplicationParams.class, new ApplicationParamsDeserializer());
        gsonBuilder.registerTypeAdapter(Scheduling.class, new SchedulingDeserializer());
        gsonBuilder.registerTypeAdapter(TimeBasedMonitoring.class, new TimeBasedMonitoringDeserializer());
        gsonBuilder.registerTypeAdapter(Transitions.class, new TransitionsDeserializer());
        gsonBuilder.registerTypeAdapter(Transition.class, new TransitionDeserializer());
        gsonBuilder.registerTypeAdapter(OcmChainedTest.class, new OcmChainedTestDeserializer());
        gsonBuilder.registerTypeAdapter(SsmChainedTest.class, new SsmChainedTestDeserializer());
        gsonBuilder.registerTypeAdapter(OcmFieldTest.class, new OcmFieldTestDeserializer());
        gsonBuilder.registerTypeAdapter(ApplicationStatisticsParameters.class, new ApplicationStatisticsParametersDeserializer());
        gsonBuilder.registerTypeAdapter(Steps.class, new StepsDeserializer());
        gsonBuilder.registerTypeAdapter(Slm.class, new SlmDeserializer());
        gsonBuilder.registerTypeAdapter(ApplicationStatisticsServices.class, new ApplicationStatisticsServicesDeserializer());
        gsonBuilder.registerTypeAdapter(Throughputtest.class, new ThroughputtestDeserializer());
        gsonBuilder.registerTypeAdapter(Ftptest.class, new FtptestDeserializer());
        gsonBuilder.registerTypeAdapter(MscoreServers.class, new MscoreServersDeserializer());
        gsonBuilder.registerTypeAdapter(NodeRole.class, new OrdinalEnumDeserializer());
        gsonBuilder.registerTypeAdapter(RoamingMode.class, new RoamingModeDeserializer());
        gsonBuilder.registerTypeAdapter(Informations.class, new InformationsDeserializer());
        // A new Gson per call with only the adapters added, so other defaults such as naming
        // fields by their declared names apply.
        Gson gson = gsonBuilder.create();
        // The reshaped JSON is serialised back to a string for Gson. Any binding failure surfaces
        // to loadFromStream as code 6000.
        return gson.fromJson(json.toString(), ServerConfiguration.class);
    }
}
