package app.monitor;

import java.io.File;

/**
 * The builders' side of RequestParams: each adder puts one parameter and returns this builder.
 */
public class RequestParamsBuilder extends RequestParams {

    public RequestParamsBuilder addHeader(String name, String value) {
        getValues().put(name, value);
        return this;
    }

    public RequestParamsBuilder addPostFile(String name, File file) {
        getValues().put(name, file);
        return this;
    }
}
