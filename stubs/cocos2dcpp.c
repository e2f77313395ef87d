/* Stand-in for the cocos2d-x game's native library (libcocos2dcpp): prints the paid request id. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_google_football_football_nativePaySuccess(JNIEnv *env, jclass cls, jint requestId) {
    fprintf(stderr, "nativePaySuccess %d\n", requestId);
    fflush(stderr);
}
