package com.v3d.equalcore.internal.configuration.server.model;

import ef.a_2;
import ef.c;

/**
 * Defaults to 900 and has no setter.
 */
public class Spooler {
    @a_2
    @c("interval")
    private int interval = 900;

    public int getInterval() {
        return interval;
    }
}
