package com.v3d.equalcore.internal.kpi.part;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The instant throughputs (kbps) of one measurement, download and upload, from which its
 * percentiles are read (AppTrafficCollector adds one a second while the application has traffic).
 */
public class EQPercentile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Double> download = new ArrayList<>();

    private final List<Double> upload = new ArrayList<>();

    public synchronized void addPercDl(double throughput) {
        download.add(throughput);
    }

    public synchronized void addPercUl(double throughput) {
        upload.add(throughput);
    }

    @Override
    public synchronized String toString() {
        return "EQPercentile{download=" + download + ", upload=" + upload + '}';
    }
}
