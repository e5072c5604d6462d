package app.network2;

import app.ws2.StringPair;

public interface RequestApi {

    Object fetchRequest(String messageId, String attachmentId, n00.f continuation);

    Object fetchBody(StringPair att, n00.f continuation);


    public static abstract class DefaultArgs {
        /**
         * Bit 1 of mask replaces pid with null and bit 2 replaces aid with null; mask 3 nulls
         * both. _Dummy_ must be null.
         */
        public static Object fetchRequestDefaults(RequestApi requestApi, String pid, String aid, n00.f c, int mask, Object _Dummy_){
            if(_Dummy_ != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestAgs");

            return requestApi.fetchRequest(((mask & 1) != 0)? null : pid, (mask & 2) !=  0 ? null : aid, c);
        }
    }
}
