/*
 * A mutable holder for one push configuration, keyed by a required connector identifier. The
 * token, push id and both flags are public fields set after construction; they start as null and
 * false.
 */
package com.dalrera.android.services.core.internal.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

/** @hide */
public class DbPushConfiguration {

    private static final Logger LOGGER = LoggerFactory.getLogger(DbPushConfiguration.class);

    @NonNull
    public final String connectorIdentifier;

    @Nullable
    public String clientToken;

    @Nullable
    public String pushId;

    public boolean systemNotificationEnabled;

    public boolean enabled;

    public DbPushConfiguration(@NonNull String connectorIdentifier) {
        this.connectorIdentifier = connectorIdentifier;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns an empty string, so logging an instance shows none of its fields.
        return "";
    }
}
