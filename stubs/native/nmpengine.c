/*
 * Stand-in for the SDK's native player engine (libnmpengine), which is not to be had: every
 * native method of dorsafen.nmp.sdk, plain JNI, built by the Maven build and loaded by
 * NMPSDK.load. It decodes no media. A source "plays" a silent 60 s timeline: setDataSource
 * (or prepare/prepareAsync) posts tracks-changed then prepared, the first start posts the first
 * frame, seekTo posts seek done, reaching the end posts complete (jobs-sdk.md §4 message
 * contract). Tracks come back through copyTrackInfo: one video track. The DRM key systems
 * answer as an engine with no licence: no access is granted.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define DURATION_MS 60000
#define MEDIA_PREPARED 1
#define MEDIA_PLAYBACK_COMPLETE 2
#define MEDIA_SEEK_COMPLETE 4
#define MEDIA_INFO 200
#define INFO_RENDERING_START 3
#define INFO_METADATA_UPDATE 802
#define EXTRA_TRACKS_CHANGED 1
#define STAT_URL 13
#define STAT_FINAL_URL 14

typedef struct {
    jobject weak;        /* the WeakReference given to _nativeSetup */
    jstring path;        /* current source, NULL when none */
    int prepared, playing, started, ended, trackActive;
    int position;        /* ms, at base */
    long long base;      /* clock when position was taken, while playing */
    int timeout;
} Player;

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static jfieldID context_field(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->FindClass(env, "dorsafen/nmp/sdk/NMPMediaPlayer");
    return (*env)->GetFieldID(env, c, "mNativeContext", "J");
}

static Player *get(JNIEnv *env, jobject thiz) {
    return (Player *) (intptr_t) (*env)->GetLongField(env, thiz, context_field(env, thiz));
}

static void post(JNIEnv *env, jobject thiz, Player *p, int what, int arg1, int arg2) {
    jclass c = (*env)->FindClass(env, "dorsafen/nmp/sdk/NMPMediaPlayer");
    jmethodID m = (*env)->GetMethodID(env, c, "postEventFromNative",
                                      "(Ljava/lang/Object;IIILjava/lang/Object;)V");
    (*env)->CallVoidMethod(env, thiz, m, p->weak, what, arg1, arg2, NULL);
}

/* The position now; reaching the end stops the timeline and posts complete once. */
static int position(JNIEnv *env, jobject thiz, Player *p) {
    if (p->playing) {
        long long t = now_ms();
        p->position += (int) (t - p->base);
        p->base = t;
    }
    if (p->position >= DURATION_MS) {
        p->position = DURATION_MS;
        if (p->playing) {
            p->playing = 0;
            p->ended = 1;
            post(env, thiz, p, MEDIA_PLAYBACK_COMPLETE, 0, 0);
        }
    }
    return p->position;
}

static void prepare(JNIEnv *env, jobject thiz, Player *p) {
    if (p == NULL || p->path == NULL || p->prepared) return;
    p->prepared = 1;
    post(env, thiz, p, MEDIA_INFO, INFO_METADATA_UPDATE, EXTRA_TRACKS_CHANGED);
    post(env, thiz, p, MEDIA_PREPARED, 0, 0);
}

static void clear(JNIEnv *env, Player *p) {
    if (p->path) (*env)->DeleteGlobalRef(env, p->path);
    p->path = NULL;
    p->prepared = p->playing = p->started = p->ended = 0;
    p->position = 0;
    p->trackActive = 1;
}

#define PLAYER(name) Java_dorsafen_nmp_sdk_NMPMediaPlayer_##name

JNIEXPORT void JNICALL PLAYER(_1nativeSetup)(JNIEnv *env, jobject thiz, jobject weak, jobject info) {
    Player *p = calloc(1, sizeof(Player));
    p->weak = (*env)->NewGlobalRef(env, weak);
    p->trackActive = 1;
    p->timeout = 30;
    (*env)->SetLongField(env, thiz, context_field(env, thiz), (jlong) (intptr_t) p);
}

JNIEXPORT void JNICALL PLAYER(_1nativeFinalize)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL) return;
    clear(env, p);
    (*env)->DeleteGlobalRef(env, p->weak);
    free(p);
    (*env)->SetLongField(env, thiz, context_field(env, thiz), 0);
}

JNIEXPORT void JNICALL PLAYER(_1setDataSource)(JNIEnv *env, jobject thiz, jstring path, jint type,
                                               jobjectArray keys, jobjectArray values) {
    Player *p = get(env, thiz);
    if (p == NULL) return;
    clear(env, p);
    p->path = (*env)->NewGlobalRef(env, path);
    prepare(env, thiz, p);
}

JNIEXPORT void JNICALL PLAYER(prepare)(JNIEnv *env, jobject thiz) { prepare(env, thiz, get(env, thiz)); }

JNIEXPORT void JNICALL PLAYER(prepareAsync)(JNIEnv *env, jobject thiz) { prepare(env, thiz, get(env, thiz)); }

JNIEXPORT void JNICALL PLAYER(_1start)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL || !p->prepared || p->playing) return;
    if (p->ended) p->position = 0;
    p->ended = 0;
    p->playing = 1;
    p->base = now_ms();
    if (!p->started) {
        p->started = 1;
        post(env, thiz, p, MEDIA_INFO, INFO_RENDERING_START, 0);
    }
}

JNIEXPORT void JNICALL PLAYER(_1pause)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL) return;
    position(env, thiz, p);
    p->playing = 0;
}

JNIEXPORT void JNICALL PLAYER(_1stop)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL) return;
    p->playing = p->prepared = p->started = p->ended = 0;
    p->position = 0;
}

JNIEXPORT void JNICALL PLAYER(_1reset)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p != NULL) clear(env, p);
}

JNIEXPORT void JNICALL PLAYER(_1release)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p != NULL) clear(env, p);
}

JNIEXPORT void JNICALL PLAYER(_1seekTo)(JNIEnv *env, jobject thiz, jint msec) {
    Player *p = get(env, thiz);
    if (p == NULL || !p->prepared) return;
    p->position = msec < 0 ? 0 : msec;
    p->base = now_ms();
    p->ended = 0;
    post(env, thiz, p, MEDIA_SEEK_COMPLETE, 0, 0);
    position(env, thiz, p);
}

JNIEXPORT jint JNICALL PLAYER(getCurrentPosition)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p == NULL ? 0 : position(env, thiz, p);
}

JNIEXPORT jint JNICALL PLAYER(getDuration)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p != NULL && p->prepared ? DURATION_MS : -1;
}

JNIEXPORT jboolean JNICALL PLAYER(isPlaying)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL) return JNI_FALSE;
    position(env, thiz, p);
    return p->playing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL PLAYER(_1getSeekableRangeInfo)(JNIEnv *env, jobject thiz, jlongArray range) {
    Player *p = get(env, thiz);
    jlong r[2] = {0, p != NULL && p->prepared ? DURATION_MS : 0};
    (*env)->SetLongArrayRegion(env, range, 0, 2, r);
}

/* One video track (MediaPlayer.TrackInfo type 1), given to copyTrackInfo. */
JNIEXPORT void JNICALL PLAYER(_1getTrackInfo)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL || !p->prepared) return;
    jclass tc = (*env)->FindClass(env, "dorsafen/nmp/sdk/NMPTrackInfo");
    jmethodID ctor = (*env)->GetMethodID(env, tc, "<init>",
            "(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V");
    jstring empty = (*env)->NewStringUTF(env, "");
    jobject track = (*env)->NewObject(env, tc, ctor, 1, 0, empty,
            (*env)->NewStringUTF(env, "und"), empty, p->trackActive ? JNI_TRUE : JNI_FALSE);
    jobjectArray tracks = (*env)->NewObjectArray(env, 1, tc, track);
    jclass c = (*env)->FindClass(env, "dorsafen/nmp/sdk/NMPMediaPlayer");
    jmethodID m = (*env)->GetMethodID(env, c, "copyTrackInfo", "([Ldorsafen/nmp/sdk/NMPTrackInfo;)V");
    (*env)->CallVoidMethod(env, thiz, m, tracks);
}

JNIEXPORT void JNICALL PLAYER(_1selectOrDeselectTrack)(JNIEnv *env, jobject thiz, jint index,
                                                       jboolean select) {
    Player *p = get(env, thiz);
    if (p == NULL || index != 0 || p->trackActive == select) return;
    p->trackActive = select;
    post(env, thiz, p, MEDIA_INFO, INFO_METADATA_UPDATE, EXTRA_TRACKS_CHANGED);
}

JNIEXPORT jstring JNICALL PLAYER(_1getProgramDateTime)(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "0");
}

/* Nothing is downloaded or rendered, so every figure is 0; the URLs are the source's. */
JNIEXPORT jint JNICALL PLAYER(_1getStatisticNumber)(JNIEnv *env, jobject thiz, jint id) { return 0; }

JNIEXPORT jstring JNICALL PLAYER(_1getStatisticString)(JNIEnv *env, jobject thiz, jint id) {
    Player *p = get(env, thiz);
    if (p != NULL && p->path != NULL && (id == STAT_URL || id == STAT_FINAL_URL))
        return (*env)->NewLocalRef(env, p->path);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL PLAYER(_1setSourceTimeout)(JNIEnv *env, jobject thiz, jint seconds) {
    Player *p = get(env, thiz);
    if (p != NULL) p->timeout = seconds;
}

JNIEXPORT jint JNICALL PLAYER(_1getSourceTimeout)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p == NULL ? 0 : p->timeout;
}

JNIEXPORT jint JNICALL PLAYER(setDebugLogs)(JNIEnv *env, jobject thiz, jint m, jint l, jint e) { return 0; }
JNIEXPORT void JNICALL PLAYER(_1setMaxBandwidth)(JNIEnv *env, jobject thiz, jint b) {}
JNIEXPORT void JNICALL PLAYER(_1setMaxResolution)(JNIEnv *env, jobject thiz, jint w, jint h) {}
JNIEXPORT void JNICALL PLAYER(_1setTrackDown)(JNIEnv *env, jobject thiz, jboolean on) {}
JNIEXPORT void JNICALL PLAYER(_1setTrackDownThreshold)(JNIEnv *env, jobject thiz, jfloat r) {}
JNIEXPORT void JNICALL PLAYER(_1setVideoSurface)(JNIEnv *env, jobject thiz, jobject surface) {}
JNIEXPORT void JNICALL PLAYER(_1resetVideoSurface)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL PLAYER(_1surfaceChanged)(JNIEnv *env, jobject thiz, jint w, jint h) {}
JNIEXPORT void JNICALL PLAYER(_1routerStatusNotify)(JNIEnv *env, jobject thiz, jint t, jboolean a,
                                                    jboolean s) {}

/* Calibration settings: the engine would apply them to its decoders; nothing decodes here. */
#define CAL(name) Java_dorsafen_nmp_sdk_calibration_DeviceCalibration_##name
JNIEXPORT void JNICALL CAL(setCalibrationBitrate)(JNIEnv *env, jclass c, jint bitrate) {}
JNIEXPORT void JNICALL CAL(setHardwareDecoding)(JNIEnv *env, jclass c, jboolean on) {}
JNIEXPORT void JNICALL CAL(setEnabledCodecs)(JNIEnv *env, jclass c, jint mask) {}
JNIEXPORT void JNICALL CAL(setVideoDecoderName)(JNIEnv *env, jclass c, jstring names) {}

/* DRM: no licence, so no key system access is granted (handle 0); the objects that only a granted
 * access could create answer empty. Configurations and capabilities keep what they are given. */
#define DRM(cls, name) Java_dorsafen_nmp_sdk_drm_##cls##_##name
#define SLOTS 8

static jfieldID handle_field(JNIEnv *env, jobject thiz) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeHandle", "J");
}

static jobject *slots(JNIEnv *env, jobject thiz) {
    jobject *s = (jobject *) (intptr_t) (*env)->GetLongField(env, thiz, handle_field(env, thiz));
    if (s == NULL) {
        s = calloc(SLOTS, sizeof(jobject));
        (*env)->SetLongField(env, thiz, handle_field(env, thiz), (jlong) (intptr_t) s);
    }
    return s;
}

static void set_slot(JNIEnv *env, jobject thiz, int i, jobject v) {
    jobject *s = slots(env, thiz);
    if (s[i]) (*env)->DeleteGlobalRef(env, s[i]);
    s[i] = v ? (*env)->NewGlobalRef(env, v) : NULL;
}

static jobject get_slot(JNIEnv *env, jobject thiz, int i) {
    jobject *s = slots(env, thiz);
    return s[i] ? (*env)->NewLocalRef(env, s[i]) : NULL;
}

static void free_slots(JNIEnv *env, jobject thiz) {
    jobject *s = (jobject *) (intptr_t) (*env)->GetLongField(env, thiz, handle_field(env, thiz));
    if (s == NULL) return;
    for (int i = 0; i < SLOTS; i++) if (s[i]) (*env)->DeleteGlobalRef(env, s[i]);
    free(s);
    (*env)->SetLongField(env, thiz, handle_field(env, thiz), 0);
}

#define SLOT(cls, getter, setter, i) \
    JNIEXPORT jobject JNICALL DRM(cls, getter)(JNIEnv *env, jobject thiz) { return get_slot(env, thiz, i); } \
    JNIEXPORT void JNICALL DRM(cls, setter)(JNIEnv *env, jobject thiz, jobject v) { set_slot(env, thiz, i, v); }

JNIEXPORT void JNICALL DRM(MediaKeySystemConfiguration, initialize)(JNIEnv *env, jobject thiz) { slots(env, thiz); }
JNIEXPORT void JNICALL DRM(MediaKeySystemConfiguration, cleanup)(JNIEnv *env, jobject thiz) { free_slots(env, thiz); }
SLOT(MediaKeySystemConfiguration, getDistinctiveIdentifier, setDistinctiveIdentifier, 0)
SLOT(MediaKeySystemConfiguration, getLabel, setLabel, 1)
SLOT(MediaKeySystemConfiguration, getPersistentState, setPersistentState, 2)
SLOT(MediaKeySystemConfiguration, getAudioCapabilities, setAudioCapabilities, 3)
SLOT(MediaKeySystemConfiguration, getInitDataTypes, setInitDataTypes, 4)
SLOT(MediaKeySystemConfiguration, getSessionTypes, setSessionTypes, 5)
SLOT(MediaKeySystemConfiguration, getVideoCapabilities, setVideoCapabilities, 6)

JNIEXPORT void JNICALL DRM(MediaKeySystemMediaCapability, initialize)(JNIEnv *env, jobject thiz,
                                                                      jstring type, jstring robustness) {
    set_slot(env, thiz, 0, type);
    set_slot(env, thiz, 1, robustness);
}
JNIEXPORT void JNICALL DRM(MediaKeySystemMediaCapability, cleanup)(JNIEnv *env, jobject thiz) { free_slots(env, thiz); }
SLOT(MediaKeySystemMediaCapability, getContentType, setContentType, 0)
SLOT(MediaKeySystemMediaCapability, getRobustness, setRobustness, 1)

JNIEXPORT jlong JNICALL DRM(MediaKeySystemAccess, requestSystemAccess)(JNIEnv *env, jclass c, jstring ks,
                                                                        jobject configs) { return 0; }
JNIEXPORT jobject JNICALL DRM(MediaKeySystemAccess, createMediaKeys)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jobject JNICALL DRM(MediaKeySystemAccess, getConfiguration)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jstring JNICALL DRM(MediaKeySystemAccess, getKeySystem)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT void JNICALL DRM(MediaKeySystemAccess, reset)(JNIEnv *env, jobject thiz, jboolean d) {}

JNIEXPORT void JNICALL DRM(MediaKeys, cleanup)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jobject JNICALL DRM(MediaKeys, createDeliverySession)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jstring JNICALL DRM(MediaKeys, getDeviceId)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jobject JNICALL DRM(MediaKeys, getKeys)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jboolean JNICALL DRM(MediaKeys, isProvisioned)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL DRM(MediaKeys, setCustomProperty)(JNIEnv *env, jobject thiz, jobject k,
                                                             jobject v) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL DRM(MediaKeys, setOperatorData)(JNIEnv *env, jobject thiz, jbyteArray d,
                                                           jstring s) { return JNI_FALSE; }

JNIEXPORT void JNICALL DRM(MediaKeyDeliverySession, initialize)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL DRM(MediaKeyDeliverySession, cleanup)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL DRM(MediaKeyDeliverySession, close)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jlong JNICALL DRM(MediaKeyDeliverySession, getExpiration)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jobject JNICALL DRM(MediaKeyDeliverySession, getKeyStatuses)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT void JNICALL DRM(MediaKeyDeliverySession, generateProvisionRequest)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL DRM(MediaKeyDeliverySession, generateKeyRequest)(JNIEnv *env, jobject thiz,
                                                                        jstring t, jbyteArray d) {}
JNIEXPORT void JNICALL DRM(MediaKeyDeliverySession, update)(JNIEnv *env, jobject thiz, jbyteArray r) {}

JNIEXPORT jstring JNICALL DRM(MediaKey, getMetaData)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jboolean JNICALL DRM(MediaKey, isPersistent)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jlong JNICALL DRM(MediaKey, getBeginDate)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jlong JNICALL DRM(MediaKey, getEndDate)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jlong JNICALL DRM(MediaKey, getRenewalDate)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jlong JNICALL DRM(MediaKey, getFirstVisualizationDate)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL DRM(MediaKey, cleanup)(JNIEnv *env, jobject thiz) {}

JNIEXPORT void JNICALL DRM(MediaKeyMessage, cleanup)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jbyteArray JNICALL DRM(MediaKeyMessage, getPayload)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jstring JNICALL DRM(MediaKeyMessage, getType)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jstring JNICALL DRM(MediaKeyMessage, getProvisionServerUrl)(JNIEnv *env, jobject thiz) { return NULL; }

JNIEXPORT void JNICALL DRM(MediaKeyStatus, cleanup)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jstring JNICALL DRM(MediaKeyStatus, getId)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jint JNICALL DRM(MediaKeyStatus, getStatus)(JNIEnv *env, jobject thiz) { return 0; }

JNIEXPORT void JNICALL DRM(MediaDrmKeyStatusChangeListener, handleKeyStatusChange)(JNIEnv *env, jobject thiz,
        jbyteArray id, jobject statuses, jboolean hasNew) {}
