package com.v3d.equalcore.internal.configuration.server.model;

import ef.a_2;
import ef.c;

/**
 * Starts disabled and has no setter.
 */
public class LocationActivityType {
    @a_2
    @c("enable")
    private boolean enable = false;

    public boolean isEnable() {return enable;}
}
