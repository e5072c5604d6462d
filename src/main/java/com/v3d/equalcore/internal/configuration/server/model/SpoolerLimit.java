package com.v3d.equalcore.internal.configuration.server.model;

import ef.a_2;
import ef.c;

/**
 * All three limits start at -1 and have no setter, so callers must handle -1.
 */
public class SpoolerLimit {
    @a_2
    @c("expirationtime")
    private int expirationtime = -1;
    @a_2
    @c("maxsizeabsolute")
    private int maxsizeabsolute = -1;
    @a_2
    @c("maxsizerelative")
    private int maxsizerelative = -1;

    public int getExpirationtime() {
        return expirationtime;
    }

    public int getMaxsizeabsolute() {
        return maxsizeabsolute;
    }

    public int getMaxsizerelative() {
        return maxsizerelative;
    }
}
