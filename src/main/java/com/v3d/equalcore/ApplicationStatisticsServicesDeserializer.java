/*
 * Builds an ApplicationStatisticsServices from the application statistics block of the server
 * configuration, setting a service only when its key is present. A present key holding a JSON
 * object is handed back to Gson as that service's type. A present key holding any other value,
 * such as an empty string, yields that service built with its defaults. A missing key leaves the
 * service as a new ApplicationStatisticsServices holds it, and the three keys are handled
 * independently.
 */
package com.v3d.equalcore;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsServices;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsThroughput;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsUsage;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsVolume;

import java.lang.reflect.Type;

/**
 * This class allows to deserialize a ApplicationStatisticsServices object.
 * We deserialize manually because a service given as an empty element comes as "", not as an
 * object: a present service is on, with its values or their defaults.
 */
public class ApplicationStatisticsServicesDeserializer implements JsonDeserializer<ApplicationStatisticsServices> {

    @Override
    public ApplicationStatisticsServices deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        ApplicationStatisticsServices services = new ApplicationStatisticsServices();

        // A null, string, array or JSON null at the top level gives an empty services object
        // rather than an error.
        if (!(json instanceof JsonObject)) {
            return services;
        }

        JsonObject jsonObject = (JsonObject) json;

        if (jsonObject.has("application_statistics_throughput")) {
            JsonElement element = jsonObject.get("application_statistics_throughput");
            // context.deserialize goes through the same Gson instance's adapters for the service
            // type, so its field annotations apply. The cast only narrows the generic return type.
            services.setApplicationStatisticsThroughput(element instanceof JsonObject ? (ApplicationStatisticsThroughput) context.deserialize(element, ApplicationStatisticsThroughput.class) : new ApplicationStatisticsThroughput());
        }

        if (jsonObject.has("application_statistics_usage")) {
            JsonElement element = jsonObject.get("application_statistics_usage");
            services.setApplicationStatisticsUsage(element instanceof JsonObject ? (ApplicationStatisticsUsage) context.deserialize(element, ApplicationStatisticsUsage.class) : new ApplicationStatisticsUsage());
        }

        if (jsonObject.has("application_statistics_volume")) {
            JsonElement element = jsonObject.get("application_statistics_volume");
            services.setApplicationStatisticsVolume(element instanceof JsonObject ? (ApplicationStatisticsVolume) context.deserialize(element, ApplicationStatisticsVolume.class) : new ApplicationStatisticsVolume());
        }

        return services;
    }
}
