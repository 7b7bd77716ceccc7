/*
 * Stand-in for the native detector and renderer libyolov8ncnn(64).so, which is not rebuilt here.
 * It binds the native methods that Yolov8Ncnn calls and only notes each call on standard error.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_xy51_libyolo_Yolov8Ncnn_SetContext(JNIEnv *env, jobject self, jobject context) {
    fprintf(stderr, "yolov8ncnn stand-in: SetContext\n");
}

JNIEXPORT jboolean JNICALL Java_com_xy51_libyolo_Yolov8Ncnn_setOutputWindow(JNIEnv *env, jobject self, jobject surface) {
    fprintf(stderr, "yolov8ncnn stand-in: setOutputWindow\n");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_xy51_libyolo_Yolov8Ncnn_setScreenResolution(JNIEnv *env, jobject self,
        jint width, jint height, jfloat density) {
    fprintf(stderr, "yolov8ncnn stand-in: setScreenResolution %dx%d %.2f\n", width, height, density);
}

JNIEXPORT void JNICALL Java_com_xy51_libyolo_Yolov8Ncnn_ShowBitmap(JNIEnv *env, jobject self, jobject bitmap) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    fprintf(stderr, "yolov8ncnn stand-in: ShowBitmap %dx%d\n", width, height);
}
