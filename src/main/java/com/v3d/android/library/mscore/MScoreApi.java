package com.v3d.android.library.mscore;

/**
 * The mScore test engine as its callers reach it (MScoreSDK implements it in native code): start a
 * test with its configuration, and update a result with the device's information.
 */
public interface MScoreApi {

    MScoreTestResult start(MScoreTestConfiguration mScoreTestConfiguration, byte[] mScoreTestInfo,
                           MScoreTestResult testResult, PassiveInformationCallback mCallback);

    byte[] updateResult(String device, int size, byte[] testResultInfo, byte[] information, int linkTechno);
}
