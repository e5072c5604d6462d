package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi;

import java.util.ArrayList;

import app.exception.CodedWrappedException;

/**
 * Told how a fetch of the comlink messages ended: the messages the portal gave, or its error.
 */
public interface ComlinkLoaderListener {

    void onResult(CodedWrappedException result);

    void onResults(ArrayList<EQComlinkKpi> messages);
}
