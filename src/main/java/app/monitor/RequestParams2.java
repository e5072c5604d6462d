package app.monitor;

import java.io.File;

/**
 * The builders' side of RequestParams: each adder puts one parameter and returns this builder.
 */
public class RequestParams2 extends RequestParams {

    public RequestParams2 addHeader(String name, String value) {
        getValues().put(name, value);
        return this;
    }

    public RequestParams2 addPostFile(String name, File file) {
        getValues().put(name, file);
        return this;
    }
}
