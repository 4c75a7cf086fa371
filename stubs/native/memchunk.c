/*
 * Stand-in for Fresco 0.9.0's libmemchunk.so. The AAR ships it built for Android only, so Robolectric's JVM
 * can't load it, and every image Fresco loads (avatars, backgrounds, res:// icons) failed before it was
 * decoded. These are the six JNI functions of com.facebook.imagepipeline.memory.NativeMemoryChunk, over
 * malloc and memcpy; the build compiles this file with gcc into target/native.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define ADDRESS(pointer) ((void *) (intptr_t) (pointer))

JNIEXPORT jlong JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(
        JNIEnv *env, jclass clazz, jint size) {
    return (jlong) (intptr_t) malloc(size);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(
        JNIEnv *env, jclass clazz, jlong pointer) {
    free(ADDRESS(pointer));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(
        JNIEnv *env, jclass clazz, jlong pointer, jbyteArray array, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, ADDRESS(pointer));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(
        JNIEnv *env, jclass clazz, jlong pointer, jbyteArray array, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, ADDRESS(pointer));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(
        JNIEnv *env, jclass clazz, jlong destination, jlong source, jint count) {
    memcpy(ADDRESS(destination), ADDRESS(source), count);
}

JNIEXPORT jbyte JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(
        JNIEnv *env, jclass clazz, jlong pointer) {
    return *(jbyte *) ADDRESS(pointer);
}
