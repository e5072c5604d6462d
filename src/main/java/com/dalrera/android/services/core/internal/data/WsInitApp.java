/*
 * A holder for the init-app reply: an optional Response carrying an id plus a ServerResponse and
 * Polls, both of which may be null.
 */
package com.dalrera.android.services.core.internal.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** @hide */
public class WsInitApp {

    @Nullable
    public Response mResponse;

    public static class Response {

        public int id;

        @Nullable
        public ServerResponse serverResponse;

        @Nullable
        public Polls polls;

        @NonNull
        @Override
        public String toString() {
            return "";
        }
    }
}
