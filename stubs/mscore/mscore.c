/*
 * Stand-in for the mScore engine's native library (libmscore-sdk, libmscore), which can't be had
 * here: a plain stand-in that lets the agent's kernel run on this machine. The kernel registers
 * and unregisters the engine's crash handler (MScoreSDK) and stops it: here there is no engine, so
 * there is no native crash to handle and nothing to stop. The engine's measurement (start,
 * updateResult) is not stood in: a UDP shooter test run here fails at that call.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_v3d_android_library_mscore_MScoreSDK_registerCrashHandler(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_v3d_android_library_mscore_MScoreSDK_unRegisterCrashHandler(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_v3d_android_library_mscore_MScoreSDK_stop(JNIEnv *env, jobject self) {
}
