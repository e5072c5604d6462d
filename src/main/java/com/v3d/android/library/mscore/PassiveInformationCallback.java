package com.v3d.android.library.mscore;

/**
 * Asked by the mScore engine during a run for the device's state, each answer a serialized
 * PassiveInformation message.
 */
public interface PassiveInformationCallback {

    byte[] getCpuInfo();

    byte[] getDataInfo();

    byte[] getGlobalInfo();

    byte[] getMemInfo();

    byte[] getNetInfo();
}
