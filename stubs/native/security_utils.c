/* Stand-in for the app's absent libSecurityUtils: the app's JNI classes load it before
 * libJniUtils (stubs/native/standin_jni.c), which holds every native method; this one is empty. */
int security_utils_stand_in;
