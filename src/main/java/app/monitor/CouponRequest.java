/*
 * Sends a coupon request as a POST through HttpClientBase under the name "coupon". Its builder
 * collects the code, the validation timestamp and the DQA id.
 */
package app.monitor;

import java.io.IOException;
import java.net.URL;

public class CouponRequest extends HttpClientBase {
    public CouponRequest(URL url, DefaultConfig config, LicenceSettings licenceSettings) {
        super("coupon", url, config, licenceSettings);
    }

    public HttpResponseWrapper execute(CouponRequestBuilder params) throws IOException {
        // The DQA id is read from the ThemeDefaults singleton on every call, so callers set only
        // the code and timestamp. setDqaId is package-private.
        params.setDqaId(ThemeDefaults.getInstance().getDqaId());
        return executePost(params);
    }

    public static class CouponRequestBuilder extends RequestParamsBuilder {
        public CouponRequestBuilder setValidatedOnDqa(long timestamp) {
            return addParameter("validatedOnDqa", String.valueOf(timestamp));
        }

        public CouponRequestBuilder setCode(String cpnValue) {
            return addParameter("code", cpnValue);
        }

        CouponRequestBuilder setDqaId(String dqaId) {
            return addParameter("dqaId", dqaId);
        }

        public CouponRequestBuilder addParameter(String name, String value) {
            // Values go in through addHeader. The cast succeeds only while addHeader returns this
            // builder.
            return (CouponRequestBuilder) super.addHeader(name, value);
        }
    }
}
