/*
 * Stand-in for the app's native library "native-lib". The original holds hidden values (the
 * server's encrypted base URL and the pinning host) that are not in the source and are not
 * restored here. BASE_URL() and Pinnig() hand back the Java system properties
 * "connectingdots.base_url" and "connectingdots.pinning_host" that the run sets, or "" when unset.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring def = (*env)->NewStringUTF(env, "");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), def);
}

JNIEXPORT jstring JNICALL
Java_game_reward_connectingdots_retrofit_Urls_BASE_1URL(JNIEnv *env, jobject thiz) {
    return property(env, "connectingdots.base_url");
}

JNIEXPORT jstring JNICALL
Java_game_reward_connectingdots_retrofit_Urls_Pinnig(JNIEnv *env, jobject thiz) {
    return property(env, "connectingdots.pinning_host");
}
