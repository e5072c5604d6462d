package com.v3d.android.library.mscore;

/**
 * What an mScore run hands back: the KPI it measured (a serialized Kpi message), its extended
 * termination code, the raw samples kept for post-processing and the server that ran the test.
 * The engine fills it; a new one is empty.
 */
public class MScoreTestResult {

    private byte[] outputKpi;
    private int outputExtendedTerminationCode;
    private byte[] outputSamples;
    private int outputSamplesSize;
    private String query_url;
    private int selected_server_port;

    public byte[] getOutputKpi() {
        return outputKpi;
    }

    public int getOutputExtendedTerminationCode() {
        return outputExtendedTerminationCode;
    }

    public byte[] getOutputSamples() {
        return outputSamples;
    }

    public int getOutputSamplesSize() {
        return outputSamplesSize;
    }

    public String getQuery_url() {
        return query_url;
    }

    public int getSelected_server_port() {
        return selected_server_port;
    }
}
