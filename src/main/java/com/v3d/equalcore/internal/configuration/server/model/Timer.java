package com.v3d.equalcore.internal.configuration.server.model;

import ef.a_2;
import ef.c;

/**
 * Defaults to 3600 and has no setter.
 */
public class Timer {
    @a_2
    @c("time")
    private int time = 3600;

    public int getTime() {
        return time;
    }
}
