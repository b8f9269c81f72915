/*
 * Stand-in for the app's absent native library libJniUtils (libSecurityUtils is an empty
 * library beside it, loaded first by the same classes). It holds the native methods of
 * com.iflytek.elpmobile.jni.{AuthUtils,SignHelper,RC4Utils,LameMp3} and com.iflytek.aixue.log.JniUtils,
 * doing only what needs no secret: MD5 is computed, requests are signed with a stand-in value,
 * and every call that would decode or encrypt hidden text hands its input back unchanged.
 * LameMp3 encodes nothing (no encoder is built in): it reports zero bytes written.
 * Built by stubs/native/build.sh with the machine's gcc and the JDK's JNI headers.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

/* ---- MD5 (RFC 1321) ---- */
typedef struct { uint32_t s[4]; uint64_t n; unsigned char b[64]; } md5_ctx;

#define ROTL(x, c) (((x) << (c)) | ((x) >> (32 - (c))))
static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int R[64] = {7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
                          5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
                          4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
                          6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5_block(md5_ctx *c, const unsigned char *p) {
    uint32_t m[16], a = c->s[0], b = c->s[1], cc = c->s[2], d = c->s[3];
    for (int i = 0; i < 16; i++)
        m[i] = p[i * 4] | (p[i * 4 + 1] << 8) | (p[i * 4 + 2] << 16) | ((uint32_t) p[i * 4 + 3] << 24);
    for (int i = 0; i < 64; i++) {
        uint32_t f; int g;
        if (i < 16) { f = (b & cc) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & cc); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ cc ^ d; g = (3 * i + 5) % 16; }
        else { f = cc ^ (b | ~d); g = (7 * i) % 16; }
        uint32_t t = d; d = cc; cc = b;
        b = b + ROTL(a + f + K[i] + m[g], R[i]);
        a = t;
    }
    c->s[0] += a; c->s[1] += b; c->s[2] += cc; c->s[3] += d;
}

static void md5_init(md5_ctx *c) {
    c->s[0] = 0x67452301; c->s[1] = 0xefcdab89; c->s[2] = 0x98badcfe; c->s[3] = 0x10325476; c->n = 0;
}

static void md5_update(md5_ctx *c, const unsigned char *p, size_t len) {
    size_t fill = c->n % 64;
    c->n += len;
    while (len > 0) {
        size_t take = 64 - fill < len ? 64 - fill : len;
        memcpy(c->b + fill, p, take);
        fill += take; p += take; len -= take;
        if (fill == 64) { md5_block(c, c->b); fill = 0; }
    }
}

static void md5_hex(md5_ctx *c, char out[33]) {
    uint64_t bits = c->n * 8;
    unsigned char pad = 0x80, zero = 0, len[8];
    md5_update(c, &pad, 1);
    while (c->n % 64 != 56) md5_update(c, &zero, 1);
    for (int i = 0; i < 8; i++) len[i] = (unsigned char) (bits >> (8 * i));
    md5_update(c, len, 8);
    for (int i = 0; i < 16; i++) sprintf(out + i * 2, "%02x", (c->s[i / 4] >> (8 * (i % 4))) & 0xff);
}

static void md5_str(const char *s, char out[33]) {
    md5_ctx c;
    md5_init(&c);
    md5_update(&c, (const unsigned char *) s, strlen(s));
    md5_hex(&c, out);
}

/* Java strings to and from modified UTF-8; a null input gives a null answer. */
static jstring md5_of(JNIEnv *env, jstring in) {
    if (in == NULL) return NULL;
    const char *s = (*env)->GetStringUTFChars(env, in, NULL);
    char out[33];
    md5_str(s, out);
    (*env)->ReleaseStringUTFChars(env, in, s);
    return (*env)->NewStringUTF(env, out);
}

static jlong now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (jlong) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

/* ---- com.iflytek.elpmobile.jni.AuthUtils ---- */
static jlong server_delta;
static unsigned long auth_counter;

JNIEXPORT jobjectArray JNICALL Java_com_iflytek_elpmobile_jni_AuthUtils_auth(JNIEnv *env, jclass cls, jint index) {
    char rid[33], cts[32], sign[33], buf[160];
    jlong t = now_ms() + server_delta;
    snprintf(buf, sizeof buf, "%d:%lld:%lu", (int) index, (long long) t, ++auth_counter);
    md5_str(buf, rid);
    snprintf(cts, sizeof cts, "%lld", (long long) t);
    snprintf(buf, sizeof buf, "%s%s%s", rid, cts, "stand-in");
    md5_str(buf, sign);
    jobjectArray arr = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, arr, 0, (*env)->NewStringUTF(env, rid));
    (*env)->SetObjectArrayElement(env, arr, 1, (*env)->NewStringUTF(env, cts));
    (*env)->SetObjectArrayElement(env, arr, 2, (*env)->NewStringUTF(env, sign));
    return arr;
}

JNIEXPORT void JNICALL Java_com_iflytek_elpmobile_jni_AuthUtils_setCurrentServerTime(JNIEnv *env, jclass cls, jlong delta) {
    server_delta = delta;
}

/* ---- com.iflytek.elpmobile.jni.SignHelper: sign = md5 of the entries sorted by key as k=v&..., then the key ---- */
typedef struct { char **keys; char **vals; int n, cap; } sign_table;

JNIEXPORT jlong JNICALL Java_com_iflytek_elpmobile_jni_SignHelper_jniCreatePtr(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(sign_table));
}

static char *dup_utf(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

JNIEXPORT void JNICALL Java_com_iflytek_elpmobile_jni_SignHelper_put(JNIEnv *env, jobject self, jlong ptr, jstring key, jstring value) {
    sign_table *t = (sign_table *) (intptr_t) ptr;
    if (t == NULL) return;
    char *k = dup_utf(env, key), *v = dup_utf(env, value);
    for (int i = 0; i < t->n; i++) {
        if (strcmp(t->keys[i], k) == 0) { free(t->vals[i]); t->vals[i] = v; free(k); return; }
    }
    if (t->n == t->cap) {
        t->cap = t->cap ? t->cap * 2 : 8;
        t->keys = realloc(t->keys, t->cap * sizeof(char *));
        t->vals = realloc(t->vals, t->cap * sizeof(char *));
    }
    t->keys[t->n] = k; t->vals[t->n] = v; t->n++;
}

/* The table is the sort's own argument, not a shared pointer: requests are signed on several threads at once. */
static int by_key(const void *a, const void *b, void *table) {
    sign_table *t = table;
    return strcmp(t->keys[*(const int *) a], t->keys[*(const int *) b]);
}

JNIEXPORT jstring JNICALL Java_com_iflytek_elpmobile_jni_SignHelper_checkSign(JNIEnv *env, jobject self, jlong ptr, jstring key) {
    sign_table *t = (sign_table *) (intptr_t) ptr;
    if (t == NULL || key == NULL) return NULL;
    int *order = malloc((t->n + 1) * sizeof(int));
    for (int i = 0; i < t->n; i++) order[i] = i;
    qsort_r(order, t->n, sizeof(int), by_key, t);
    md5_ctx c;
    md5_init(&c);
    for (int i = 0; i < t->n; i++) {
        md5_update(&c, (const unsigned char *) t->keys[order[i]], strlen(t->keys[order[i]]));
        md5_update(&c, (const unsigned char *) "=", 1);
        md5_update(&c, (const unsigned char *) t->vals[order[i]], strlen(t->vals[order[i]]));
        md5_update(&c, (const unsigned char *) "&", 1);
    }
    free(order);
    char *k = dup_utf(env, key), out[33];
    md5_update(&c, (const unsigned char *) "key=", 4);
    md5_update(&c, (const unsigned char *) k, strlen(k));
    free(k);
    md5_hex(&c, out);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL Java_com_iflytek_elpmobile_jni_SignHelper_releasePtr(JNIEnv *env, jobject self, jlong ptr) {
    sign_table *t = (sign_table *) (intptr_t) ptr;
    if (t == NULL) return;
    for (int i = 0; i < t->n; i++) { free(t->keys[i]); free(t->vals[i]); }
    free(t->keys); free(t->vals); free(t);
}

/* ---- com.iflytek.elpmobile.jni.RC4Utils ---- */
JNIEXPORT jstring JNICALL Java_com_iflytek_elpmobile_jni_RC4Utils_jniMd5(JNIEnv *env, jclass cls, jstring in) {
    return md5_of(env, in);
}

JNIEXPORT jstring JNICALL Java_com_iflytek_elpmobile_jni_RC4Utils_jniDecrytoConfig(JNIEnv *env, jclass cls, jstring in) {
    return in;
}

JNIEXPORT jstring JNICALL Java_com_iflytek_elpmobile_jni_RC4Utils_jniHtmlDecode(JNIEnv *env, jclass cls, jstring in) {
    return in;
}

/* ---- com.iflytek.aixue.log.JniUtils ---- */
JNIEXPORT jstring JNICALL Java_com_iflytek_aixue_log_JniUtils_jniEncryptPwd(JNIEnv *env, jclass cls, jstring in) {
    return in;
}

JNIEXPORT jstring JNICALL Java_com_iflytek_aixue_log_JniUtils_jniDecryptPwd(JNIEnv *env, jclass cls, jstring in) {
    return in;
}

JNIEXPORT jstring JNICALL Java_com_iflytek_aixue_log_JniUtils_jniEncryptRC4(JNIEnv *env, jclass cls, jstring in) {
    return in;
}

JNIEXPORT jstring JNICALL Java_com_iflytek_aixue_log_JniUtils_jniDecryptRC4(JNIEnv *env, jclass cls, jstring in) {
    return in;
}

JNIEXPORT jstring JNICALL Java_com_iflytek_aixue_log_JniUtils_jniMd5String(JNIEnv *env, jclass cls, jstring in) {
    return md5_of(env, in);
}

/* ---- com.iflytek.elpmobile.jni.LameMp3 ---- */
JNIEXPORT jlong JNICALL Java_com_iflytek_elpmobile_jni_LameMp3_createHandle(JNIEnv *env, jobject self, jint channel,
        jint inRate, jint outRate, jint outMode, jint bitRate, jint quality) {
    return 1;
}

JNIEXPORT jint JNICALL Java_com_iflytek_elpmobile_jni_LameMp3_destroyHandle(JNIEnv *env, jobject self, jlong h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_elpmobile_jni_LameMp3_encodeMp3(JNIEnv *env, jobject self, jlong h,
        jbyteArray pcm, jint size, jbyteArray mp3, jint bufSize) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_elpmobile_jni_LameMp3_flush(JNIEnv *env, jobject self, jlong h, jbyteArray mp3, jint bufSize) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_iflytek_elpmobile_jni_LameMp3_version(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in");
}
