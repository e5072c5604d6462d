package com.v3d.equalcore.internal.kpi.rawdata;

import com.v3d.equalcore.internal.kpi.EQRawDataBase;

/**
 * The raw data of a web page test: the URL being loaded (WebStepExecutor reports it).
 */
public class EQWebRawData extends EQRawDataBase {

    private static final long serialVersionUID = 1L;

    private final String mUrl;

    public EQWebRawData(String url) {
        mUrl = url;
    }
}
