/*
 * Singleton that binds Java calls to a native mScore library. Loading the class runs the static
 * block, which logs and then loads two native libraries, so touching INSTANCE makes the native
 * code available before any native method can run. Starting a test, updating a result, stopping
 * and crash-handler registration are all implemented natively.
 */
package com.v3d.android.library.mscore;

import android.util.Log;

public final class MScoreSDK implements MScoreApi{
    private MScoreSDK() {}

    @SuppressWarnings({ "WeakerAccess", "unused" })
    public static final MScoreSDK INSTANCE = new MScoreSDK();

    static {
        Log.i("MSCORE_NDK_JNI", "Init mScore NDK");
        // If either library is missing, loadLibrary throws UnsatisfiedLinkError and class
        // initialisation fails, so INSTANCE is never usable.
        System.loadLibrary("mscore-sdk");
        System.loadLibrary("libmscore");
    }

    public native void stop();

    /**
     * Both crash-handler methods are synchronized on INSTANCE, so a register call and an
     * unregister call never run at the same time.
     */
    public native synchronized void registerCrashHandler();

    public native synchronized void unRegisterCrashHandler();

    /**
     * Starts an mScore test in native code.
     */
    @Override
    public native MScoreTestResult start(
            MScoreTestConfiguration mScoreTestConfiguration,
            byte[] mScoreTestInfo,
            MScoreTestResult testResult,
            PassiveInformationCallback mCallback
            );

    @Override
    public native byte[] updateResult(String device,
                                      int size,
                                      byte[] testResultInfo,
                                      byte[] information,
                                      int linkTechno
                                       );
}
