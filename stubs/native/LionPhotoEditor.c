/* Stand-in for the app's native library libLionPhotoEditor: stringFromJNI() gives the base URL of
   the stand-in server, the Java system property app.server with a "/" after it. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_Lorrabex_Photo_Editor_LionPhotoEditor_MyAppControl_stringFromJNI(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "app.server"));
    const char *server = value != NULL ? (*env)->GetStringUTFChars(env, value, NULL) : "";
    char *url = malloc(strlen(server) + 2);
    strcpy(url, server);
    strcat(url, "/");
    if (value != NULL) (*env)->ReleaseStringUTFChars(env, value, server);
    jstring result = (*env)->NewStringUTF(env, url);
    free(url);
    return result;
}
