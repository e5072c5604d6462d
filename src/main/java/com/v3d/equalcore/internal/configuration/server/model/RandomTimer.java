package com.v3d.equalcore.internal.configuration.server.model;

import ef.a_2;
import ef.c;

/**
 * Defaults to 0 and has no setter.
 */
public class RandomTimer {

    @a_2
    @c("tests")
    private int testsPerWeek;

    public int getTestsPerWeek() {
        return testsPerWeek;
    }
}
