package com.v3d.android.library.mscore;

import java.util.HashMap;

/**
 * The test an mScore run performs: its name ("udpdl", "udpul", ...) and its parameters, which the
 * scenario completes (sid, uid, the server list) before the run.
 */
public class MScoreTestConfiguration {

    private final String test;
    private final HashMap parameters;

    public MScoreTestConfiguration(String test, HashMap parameters) {
        this.test = test;
        this.parameters = parameters;
    }

    public String getTest() {
        return test;
    }

    public HashMap getParameters() {
        return parameters;
    }
}
