package app.network2;

import app.ws2.StringPair;

public interface RequestApi {

    Object fetchRequest(String messageId, String attachmentId, kotlin.coroutines.Continuation continuation);

    Object fetchBody(StringPair att, kotlin.coroutines.Continuation continuation);


    public static abstract class DefaultArgs {
        /**
         * Bit 1 of mask replaces pid with null and bit 2 replaces aid with null; mask 3 nulls
         * both. _Dummy_ must be null.
         */
        public static Object fetchRequestDefaults(RequestApi requestApi, String pid, String aid, kotlin.coroutines.Continuation c, int mask, Object _Dummy_){
            if(_Dummy_ != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestAgs");

            return requestApi.fetchRequest(((mask & 1) != 0)? null : pid, (mask & 2) !=  0 ? null : aid, c);
        }
    }
}
