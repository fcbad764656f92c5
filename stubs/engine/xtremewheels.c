/*
 * Stand-in for the game's native engine, libxtremewheels (C++, not part of this project).
 * It implements every `native` method of src/main/java and does no game work: each call logs
 * one line naming the call and its arguments through android.util.Log with the tag "engine".
 * MainRenderer.nativeInit answers true; the rest answer nothing. Built by `mvn test` with gcc.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* Logs "call(arg, ...)". types gives one letter an argument: s jstring, i jint, f jfloat,
 * b jboolean. */
static void say(JNIEnv *env, const char *call, const char *types, ...)
{
    char line[4096];
    size_t n = 0;
    va_list ap;
#define ADD(...) do { if (n < sizeof line) n += snprintf(line + n, sizeof line - n, __VA_ARGS__); } while (0)
    ADD("%s(", call);
    va_start(ap, types);
    for (const char *t = types; *t; t++) {
        if (t != types)
            ADD(", ");
        if (*t == 's') {
            jstring s = va_arg(ap, jstring);
            if (s == NULL) {
                ADD("null");
            } else {
                const char *c = (*env)->GetStringUTFChars(env, s, NULL);
                ADD("%s", c);
                (*env)->ReleaseStringUTFChars(env, s, c);
            }
        } else if (*t == 'i') {
            ADD("%d", va_arg(ap, int));
        } else if (*t == 'f') {
            ADD("%g", va_arg(ap, double));
        } else if (*t == 'b') {
            ADD("%s", va_arg(ap, int) ? "true" : "false");
        }
    }
    va_end(ap);
    ADD(")");
#undef ADD

    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL)
        return;
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "engine");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, d, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

#define NATIVE(ret, cls, name, ...) \
    JNIEXPORT ret JNICALL Java_##cls##_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

/* com.selterex.xtremewheels.XtremeWheels */
NATIVE(void, com_selterex_xtremewheels_XtremeWheels, nativeOnResume) { say(env, "XtremeWheels.nativeOnResume", ""); }
NATIVE(void, com_selterex_xtremewheels_XtremeWheels, nativeOnPause) { say(env, "XtremeWheels.nativeOnPause", ""); }
NATIVE(void, com_selterex_xtremewheels_XtremeWheels, nativeSaveGame) { say(env, "XtremeWheels.nativeSaveGame", ""); }
NATIVE(void, com_selterex_xtremewheels_XtremeWheels, nativeRemoveSavedGame) { say(env, "XtremeWheels.nativeRemoveSavedGame", ""); }
NATIVE(void, com_selterex_xtremewheels_XtremeWheels, nativeOnKeyDown, jint id) { say(env, "XtremeWheels.nativeOnKeyDown", "i", id); }

/* com.lanmerix.game */
NATIVE(void, com_lanmerix_game_ActivityControl, nativeInit) { say(env, "ActivityControl.nativeInit", ""); }
NATIVE(void, com_lanmerix_game_DeviceInfo, nativeDeviceInfo, jstring board, jstring brand, jstring abi,
        jstring device, jstring display, jstring fingerprint, jstring host, jstring id, jstring manufacturer,
        jstring model, jstring product, jstring tags, jstring type)
{
    say(env, "DeviceInfo.nativeDeviceInfo", "sssssssssssss", board, brand, abi, device, display, fingerprint,
            host, id, manufacturer, model, product, tags, type);
}
NATIVE(void, com_lanmerix_game_FileHandler, nativeInit, jstring gameFile, jstring privateDir, jstring saveDir)
{
    say(env, "FileHandler.nativeInit", "sss", gameFile, privateDir, saveDir);
}
NATIVE(void, com_lanmerix_game_KeyboardControl, setKey, jint code, jint state) { say(env, "KeyboardControl.setKey", "ii", code, state); }
NATIVE(void, com_lanmerix_game_PreferencesHandler, nativeInit) { say(env, "PreferencesHandler.nativeInit", ""); }
NATIVE(void, com_lanmerix_game_TouchHandler, screenClickedNative, jfloat x, jfloat y, jint id) { say(env, "TouchHandler.screenClickedNative", "ffi", x, y, id); }
NATIVE(void, com_lanmerix_game_TouchHandler, screenReleasedNative, jfloat x, jfloat y, jint id) { say(env, "TouchHandler.screenReleasedNative", "ffi", x, y, id); }
NATIVE(void, com_lanmerix_game_TouchHandler, screenMovedNative, jfloat x, jfloat y, jint id) { say(env, "TouchHandler.screenMovedNative", "ffi", x, y, id); }
NATIVE(void, com_lanmerix_game_TouchHandler, nativeSetBackButtonState, jboolean state) { say(env, "TouchHandler.nativeSetBackButtonState", "b", state); }
NATIVE(void, com_lanmerix_game_TouchHandler, nativeSetMultitouchSupport, jboolean state) { say(env, "TouchHandler.nativeSetMultitouchSupport", "b", state); }

/* com.lanmerix.sound.SoundManager */
NATIVE(void, com_lanmerix_sound_SoundManager, nativeInit) { say(env, "SoundManager.nativeInit", ""); }
NATIVE(void, com_lanmerix_sound_SoundManager, nativeShutdown) { say(env, "SoundManager.nativeShutdown", ""); }

/* com.lanmerix.store.Store */
NATIVE(void, com_lanmerix_store_Store, nativePurchaseSuccess, jstring sku) { say(env, "Store.nativePurchaseSuccess", "s", sku); }
NATIVE(void, com_lanmerix_store_Store, nativePurchaseFailed, jstring sku, jint errorCode) { say(env, "Store.nativePurchaseFailed", "si", sku, errorCode); }
NATIVE(void, com_lanmerix_store_Store, nativePurchaseRestored, jstring sku) { say(env, "Store.nativePurchaseRestored", "s", sku); }

/* com.lanmerix.video.MainRenderer */
NATIVE(jboolean, com_lanmerix_video_MainRenderer, nativeInit, jstring folderName, jstring pakFile)
{
    say(env, "MainRenderer.nativeInit", "ss", folderName, pakFile);
    return JNI_TRUE;
}
NATIVE(void, com_lanmerix_video_MainRenderer, nativeResize, jint width, jint height) { say(env, "MainRenderer.nativeResize", "ii", width, height); }
NATIVE(void, com_lanmerix_video_MainRenderer, nativeRender) { say(env, "MainRenderer.nativeRender", ""); }
NATIVE(void, com_lanmerix_video_MainRenderer, nativeDone) { say(env, "MainRenderer.nativeDone", ""); }
NATIVE(void, com_lanmerix_video_MainRenderer, nativePauseRenderer) { say(env, "MainRenderer.nativePauseRenderer", ""); }
NATIVE(void, com_lanmerix_video_MainRenderer, nativeResumeRenderer) { say(env, "MainRenderer.nativeResumeRenderer", ""); }
NATIVE(void, com_lanmerix_video_MainRenderer, nativeSurfaceCreated) { say(env, "MainRenderer.nativeSurfaceCreated", ""); }
