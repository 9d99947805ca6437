/* Stand-in for the game's native library, cocos2dcpp (C++ on cocos2d-x, not in this repo): the JNI functions of
 * AppActivity's native methods. savePay records its call in the system property "cocos2dcpp.savePay", where the
 * game would save the purchase; the others do nothing, and isJapan answers false. See README. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_cpp_AppActivity_isJapan(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_savePay(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    (*env)->CallStaticObjectMethod(env, system, setProperty,
            (*env)->NewStringUTF(env, "cocos2dcpp.savePay"), (*env)->NewStringUTF(env, "saved"));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_showAlert(JNIEnv *env, jclass cls, jstring alertButton) {
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_provideIncentive(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_showFrameLayer(JNIEnv *env, jclass cls) {
}
