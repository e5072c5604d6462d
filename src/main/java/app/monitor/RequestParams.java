package app.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a call to the portal, by name, in the order they were added: text values and
 * files (HttpClientBase sends both as form fields, TraceUploader the files as parts).
 */
public class RequestParams {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
