/*
 * Stand-in for MMKV's native library (libmmkv) on the build host: the served MMKV AAR ships it
 * only for Android ABIs. The app calls MMKV.initialize alone (the EduAI SDK's init, Ai.java) and
 * stores nothing in MMKV, so this holds only the native method that initialize calls:
 * jniInitialize creates the storage root directory, as MMKV does. Built by stubs/native/build.sh
 * with the machine's gcc and the JDK's JNI headers.
 */
#include <jni.h>
#include <errno.h>
#include <string.h>
#include <sys/stat.h>

static void make_dirs(const char *path) {
    char buf[4096];
    size_t n = strlen(path);
    if (n == 0 || n >= sizeof(buf)) {
        return;
    }
    memcpy(buf, path, n + 1);
    for (char *p = buf + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(buf, 0700);
            *p = '/';
        }
    }
    mkdir(buf, 0700);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_jniInitialize(JNIEnv *env, jclass cls, jstring rootDir,
                                                                 jstring cacheDir, jint logLevel, jboolean logRedirecting) {
    (void) cls; (void) cacheDir; (void) logLevel; (void) logRedirecting;
    if (rootDir == NULL) {
        return;
    }
    const char *root = (*env)->GetStringUTFChars(env, rootDir, NULL);
    if (root != NULL) {
        make_dirs(root);
        (*env)->ReleaseStringUTFChars(env, rootDir, root);
    }
}
