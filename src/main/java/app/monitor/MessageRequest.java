/*
 * Sends "message" POST requests; execute stamps each builder with the dqaId from ThemeDefaults
 * before posting, replacing any earlier value.
 */
package app.monitor;

import java.io.IOException;
import java.net.URL;

public class MessageRequest extends HttpClientBase
{
    public MessageRequest(URL url, DefaultConfig entitlements, LicenceSettings license)
    {
        super("message", url, entitlements, license);
    }

    public HttpResponseWrapper execute(MessageRequest.MessageRequestBuilder params) throws IOException
    {
        params.setDqaId(ThemeDefaults.getInstance().getDqaId());
        return executePost(params);
    }

    public static class MessageRequestBuilder extends RequestParamsBuilder
    {
        MessageRequest.MessageRequestBuilder setDqaId(String dqaId)
        {
            return (MessageRequest.MessageRequestBuilder) this.putParam("dqaId", dqaId);
        }

        /**
         * Sets the received ids as one string under the "received" key.
         */
        public MessageRequest.MessageRequestBuilder setReceived(String pIds)
        {
            return (MessageRequest.MessageRequestBuilder) this.putParam("received", pIds);
        }

        /**
         * Every parameter, dqaId and received included, is added through addHeader; the cast
         * assumes addHeader returns this builder.
         */
        public MessageRequest.MessageRequestBuilder putParam(String name, String value)
        {
            return (MessageRequest.MessageRequestBuilder) super.addHeader(name, value);
        }
    }
}
