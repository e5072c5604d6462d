package com.v3d.equalcore.internal.provider.events;

import app.record.TimestampedRecord;

/**
 * An event with a timestamp that exposes both an int and a string value.
 */
public interface EQKpiEventInterface extends TimestampedRecord
{

    /**
     * Get the int value of the event
     */
    int getIntValue();

    /**
     * Get the string value of the event
     */
    String getStringValue();

}
