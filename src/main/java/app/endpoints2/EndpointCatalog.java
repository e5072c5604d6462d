/*
 * Builds a category-to-endpoints map by reading, through reflection, the fields of a new
 * SelfcareWebServicesConfiguration. Fields whose names start with "webService" supply endpoints,
 * and fields starting with "category" supply category names. Each category maps to the endpoints
 * whose name equals it, and the TreeMap keeps the keys in sorted order.
 */
package app.endpoints2;

import androidx.annotation.NonNull;

import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Propose un catalogue d'endpoints.
 */
public abstract class EndpointCatalog {

    /**
     * Logger.
     */
    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(EndpointCatalog.class);

    /**
     * Récupère la liste des WebServiceEndpoints, et les groupent par catégorie.
     * @return the Map of endpoint
     */
    @NonNull
    public static Map<String, Collection<WebServiceEndpoint>> groupEndpointsByCategory() {
        // (lourd mais ça marche...)
        SelfcareWebServicesConfiguration config = new SelfcareWebServicesConfiguration();
        List<WebServiceEndpoint> endpoints = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        // Only fields declared directly on the class are scanned, not inherited ones, and a field
        // whose value cannot be read is skipped.
        for (Field field : SelfcareWebServicesConfiguration.class.getDeclaredFields()) {
            if (field.getName().startsWith("webService")) {
                try {
                    endpoints.add((WebServiceEndpoint) field.get(config));
                } catch (IllegalAccessException e) {
                    // ignored
                }
            } else if (field.getName().startsWith("category")) {
                try {
                    categories.add((String) field.get(config));
                } catch (IllegalAccessException e) {
                    // ignored
                }
            }
        }
        Collections.sort(categories);
        Map<String, Collection<WebServiceEndpoint>> result = new TreeMap<>();
        for (String category: categories) {
            Collection<WebServiceEndpoint> epCat = new LinkedList<>();
            for (WebServiceEndpoint ep : endpoints) {
                // An endpoint whose name matches no category is left out of the result, and a
                // category with no match maps to an empty list.
                if (ep.getName().equals(category)) {
                    epCat.add(ep);
                }
            }
            // A category name listed twice replaces its entry with an equal list.
            result.put(category, epCat);
        }
        return result;
    }

}
