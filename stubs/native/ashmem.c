/*
 * Stand-in for the app's libashmem (AshmemManager in com.iflytek.aixue.process.communication.ashmem):
 * Android's anonymous shared memory (/dev/ashmem) does not exist on the host, so a region is a
 * Linux memfd (anonymous shared memory of the host kernel) of the asked size. createAshmem gives
 * its descriptor, writeToAshmem writes the bytes at the start of the region, readFromAshmem reads
 * size bytes from the start, closeAshmem closes the descriptor. Another process that receives the
 * descriptor (dup'ed through a ParcelFileDescriptor) sees the same bytes.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdlib.h>
#include <sys/mman.h>
#include <unistd.h>

JNIEXPORT jlong JNICALL Java_com_iflytek_aixue_process_communication_ashmem_AshmemManager_createAshmem(
        JNIEnv *env, jobject self, jint size) {
    int fd = memfd_create("ashmem", 0);
    if (fd < 0) {
        return -1;
    }
    if (ftruncate(fd, size < 0 ? 0 : size) != 0) {
        close(fd);
        return -1;
    }
    return fd;
}

JNIEXPORT void JNICALL Java_com_iflytek_aixue_process_communication_ashmem_AshmemManager_writeToAshmem(
        JNIEnv *env, jobject self, jlong fd, jbyteArray data) {
    if (data == NULL || fd < 0) {
        return;
    }
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jsize done = 0;
    while (done < length) {
        ssize_t n = pwrite((int) fd, bytes + done, length - done, done);
        if (n <= 0) {
            break;
        }
        done += n;
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

JNIEXPORT jbyteArray JNICALL Java_com_iflytek_aixue_process_communication_ashmem_AshmemManager_readFromAshmem(
        JNIEnv *env, jobject self, jlong fd, jint size) {
    if (fd < 0 || size < 0) {
        return NULL;
    }
    jbyte *bytes = malloc(size > 0 ? size : 1);
    if (bytes == NULL) {
        return NULL;
    }
    jint done = 0;
    while (done < size) {
        ssize_t n = pread((int) fd, bytes + done, size - done, done);
        if (n <= 0) {
            break;
        }
        done += n;
    }
    jbyteArray result = NULL;
    if (done == size) {
        result = (*env)->NewByteArray(env, size);
        (*env)->SetByteArrayRegion(env, result, 0, size, bytes);
    }
    free(bytes);
    return result;
}

JNIEXPORT void JNICALL Java_com_iflytek_aixue_process_communication_ashmem_AshmemManager_closeAshmem(
        JNIEnv *env, jobject self, jlong fd) {
    if (fd >= 0) {
        close((int) fd);
    }
}
