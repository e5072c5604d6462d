/*
 * A public-field holder for a database id, which defaults to 0, and two update flags.
 */
package com.dalrera.android.services.core.internal.data;

/** @hide */
@SuppressWarnings("WeakerAccess")
public class RequestConfiguration {

    public long dbId = 0;

    public boolean updateIdentities;

    public boolean updatePushConfiguration;
}
