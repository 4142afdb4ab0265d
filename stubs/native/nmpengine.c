/*
 * Stand-in for the SDK's native player engine (libnmpengine), which is not to be had: every
 * native method of dorsafen.nmp.sdk, plain JNI, built by the Maven build and loaded by
 * NMPSDK.load. It decodes and renders no media; it reads the HLS playlists of the source it is
 * given, over http (POSIX sockets, HTTP/1.0) or from a file path (file:// or plain), and "plays"
 * a silent timeline of their length. setDataSource (or prepare/prepareAsync) reads the source: a
 * master playlist gives the variants (video tracks, available bitrates, video size) and its
 * audio and subtitle media (tracks with their languages); the chosen variant's media playlist
 * gives the duration (the sum of EXTINF), the program date (EXT-X-PROGRAM-DATE-TIME) and the
 * playlist text that the tag listener reads (source metadata); then tracks-changed and prepared,
 * or the error when the source can't be read. The first start posts the first frame, seekTo
 * posts seek done, reaching the end posts complete (the message contract). The
 * variant is the highest bitrate within the max bandwidth, the calibration's bitrate and the max
 * resolution. Statistics: the bytes and download bitrates of the playlists fetched; the
 * rendering figures are 0, as nothing renders. No other format (DASH) is read. The DRM key
 * systems answer as an engine with no licence: no access is granted.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define MEDIA_PREPARED 1
#define MEDIA_PLAYBACK_COMPLETE 2
#define MEDIA_SEEK_COMPLETE 4
#define MEDIA_SET_VIDEO_SIZE 5
#define MEDIA_ERROR 100
#define MEDIA_STATISTIC 199
#define MEDIA_INFO 200
#define MEDIA_SOURCE_METADATA 310
#define ERROR_UNKNOWN 1
#define ERROR_IO -1004
#define ERROR_MALFORMED -1007
#define ERROR_UNSUPPORTED -1010
#define INFO_RENDERING_START 3
#define INFO_METADATA_UPDATE 802
#define EXTRA_TRACKS_CHANGED 1
#define EXTRA_CURRENT_DATE 2
#define STAT_AVAILABLE_BITRATES 10
#define STAT_SELECTED_BITRATE 11
#define STAT_URL_CHANGE 12
#define STAT_URL 13
#define STAT_FINAL_URL 14
#define STAT_FINAL_IP 15
#define STAT_BYTES 16
#define STAT_DOWNLOAD_BITRATE 17
#define STAT_DOWNLOAD_BITRATE_AVG 18
#define STAT_STREAM_BITRATE 20
#define STAT_ERROR_CHANGED 34
/* NetworkAgent's error codes, given to NetworkStatistics.setHttpStatus */
#define NET_REFUSED 1
#define NET_CLOSED 2
#define NET_NOT_FOUND 3
#define NET_TIMEOUT 4
#define NET_HTTP_ERROR 400
#define CODEC_HEVC 1 /* NMPSDKCodec.VIDEO_HEVC */
#define MAX_VARIANTS 16
#define MAX_MEDIA 16
#define URL_LEN 2048

typedef struct {
    int bandwidth, width, height, hevc;
    char uri[URL_LEN];   /* its media playlist */
} Variant;

typedef struct {
    int type;            /* 2 audio, 3 subtitles (MediaPlayer.TrackInfo) */
    char language[32];
    int active;
} Media;

typedef struct {
    jobject weak;        /* the WeakReference given to _nativeSetup */
    jstring path;        /* current source, NULL when none */
    jobjectArray keys, values; /* its request headers, NULL when none */
    int contentType;     /* 0 HLS, 1 DASH */
    int prepared, playing, started, ended;
    int position;        /* ms, at base */
    long long base;      /* clock when position was taken, while playing */
    int timeout;
    int duration;        /* ms, the sum of EXTINF */
    long long date;      /* program date of the first segment, ms since the epoch; -1 when none */
    int master;          /* the source is a master playlist */
    Variant variants[MAX_VARIANTS];
    int nvariants, chosen;
    Media media[MAX_MEDIA];
    int nmedia;
    int maxBandwidth, maxWidth, maxHeight;
    long long bytes, fetchUs; /* of the playlists fetched */
    int lastBitrate;     /* download bitrate of the last fetch */
    char ip[64];         /* address of the last server */
} Player;

/* Set by the calibration natives, for every player. */
static int calibrationBitrate, codecMask;

static long long now_us(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000000LL + ts.tv_nsec / 1000;
}

static long long now_ms(void) { return now_us() / 1000; }

static jfieldID context_field(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->FindClass(env, "dorsafen/nmp/sdk/NMPMediaPlayer");
    return (*env)->GetFieldID(env, c, "mNativeContext", "J");
}

static Player *get(JNIEnv *env, jobject thiz) {
    return (Player *) (intptr_t) (*env)->GetLongField(env, thiz, context_field(env, thiz));
}

static void post(JNIEnv *env, jobject thiz, Player *p, int what, int arg1, int arg2, jobject obj) {
    jclass c = (*env)->FindClass(env, "dorsafen/nmp/sdk/NMPMediaPlayer");
    jmethodID m = (*env)->GetMethodID(env, c, "postEventFromNative",
                                      "(Ljava/lang/Object;IIILjava/lang/Object;)V");
    (*env)->CallVoidMethod(env, thiz, m, p->weak, what, arg1, arg2, obj);
}

/* The position now; reaching the end stops the timeline and posts complete once. */
static int position(JNIEnv *env, jobject thiz, Player *p) {
    if (p->playing) {
        long long t = now_ms();
        p->position += (int) (t - p->base);
        p->base = t;
    }
    if (p->position >= p->duration) {
        p->position = p->duration;
        if (p->playing) {
            p->playing = 0;
            p->ended = 1;
            post(env, thiz, p, MEDIA_PLAYBACK_COMPLETE, 0, 0, NULL);
        }
    }
    return p->position;
}

/* Why an http request failed, for NetworkStatistics (the page's networkAgent), then error changed. */
static void net_error(JNIEnv *env, jobject thiz, Player *p, int error, int code, const char *message) {
    jclass c = (*env)->FindClass(env, "dorsafen/nmp/sdk/statistics/NetworkStatistics");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "setHttpStatus", "(IILjava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, c, m, error, code, (*env)->NewStringUTF(env, message));
    post(env, thiz, p, MEDIA_STATISTIC, STAT_ERROR_CHANGED, 0, NULL);
}

/* All that fd gives until its end, NUL-terminated; NULL on a read error (errno kept). */
static char *read_all(int fd, size_t *len) {
    size_t n = 0, size = 8192;
    char *buf = malloc(size);
    ssize_t r;
    while ((r = read(fd, buf + n, size - n - 1)) > 0) {
        n += r;
        if (size - n < 4096) buf = realloc(buf, size *= 2);
    }
    if (r < 0) {
        int e = errno;
        free(buf);
        errno = e;
        return NULL;
    }
    buf[n] = 0;
    *len = n;
    return buf;
}

/* The host name goes through the JVM's resolver, so its hosts setting (jdk.net.hosts.file)
 * applies here as it does to the Java side. */
static int resolve(JNIEnv *env, const char *host, char *ip, size_t size) {
    jclass c = (*env)->FindClass(env, "java/net/InetAddress");
    jmethodID byName = (*env)->GetStaticMethodID(env, c, "getByName",
                                                 "(Ljava/lang/String;)Ljava/net/InetAddress;");
    jobject address = (*env)->CallStaticObjectMethod(env, c, byName, (*env)->NewStringUTF(env, host));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jstring s = (*env)->CallObjectMethod(env, address,
            (*env)->GetMethodID(env, c, "getHostAddress", "()Ljava/lang/String;"));
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(ip, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return 1;
}

/* GET over HTTP/1.0 with the source's headers; the body, or NULL after telling the statistics why. */
static char *http_get(JNIEnv *env, jobject thiz, Player *p, const char *url, size_t *len) {
    char hostport[256], host[256], port[8] = "80", request[8192];
    const char *rest = url + 7, *path = strchr(rest, '/');
    size_t n = path ? (size_t) (path - rest) : strlen(rest);
    snprintf(hostport, sizeof hostport, "%.*s", (int) n, rest);
    snprintf(host, sizeof host, "%s", hostport);
    char *colon = strrchr(host, ':');
    if (colon) {
        snprintf(port, sizeof port, "%s", colon + 1);
        *colon = 0;
    }
    struct addrinfo hints = {0}, *ai;
    hints.ai_flags = AI_NUMERICHOST | AI_NUMERICSERV;
    hints.ai_socktype = SOCK_STREAM;
    if (!resolve(env, host, p->ip, sizeof p->ip) || getaddrinfo(p->ip, port, &hints, &ai) != 0) {
        net_error(env, thiz, p, NET_NOT_FOUND, 0, "");
        return NULL;
    }
    int fd = socket(ai->ai_family, SOCK_STREAM, 0);
    struct timeval tv = {p->timeout, 0};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
    int connected = connect(fd, ai->ai_addr, ai->ai_addrlen) == 0, e = errno;
    freeaddrinfo(ai);
    if (!connected) {
        net_error(env, thiz, p, e == ECONNREFUSED ? NET_REFUSED : NET_TIMEOUT, 0, "");
        close(fd);
        return NULL;
    }
    int at = snprintf(request, sizeof request, "GET %s HTTP/1.0\r\nHost: %s\r\n", path ? path : "/", hostport);
    for (int i = 0; p->keys != NULL && i < (*env)->GetArrayLength(env, p->keys); i++) {
        jstring k = (*env)->GetObjectArrayElement(env, p->keys, i);
        jstring v = (*env)->GetObjectArrayElement(env, p->values, i);
        const char *kc = (*env)->GetStringUTFChars(env, k, NULL), *vc = (*env)->GetStringUTFChars(env, v, NULL);
        if (at < (int) sizeof request) at += snprintf(request + at, sizeof request - at, "%s: %s\r\n", kc, vc);
        (*env)->ReleaseStringUTFChars(env, k, kc);
        (*env)->ReleaseStringUTFChars(env, v, vc);
    }
    if (at < (int) sizeof request) at += snprintf(request + at, sizeof request - at, "\r\n");
    char *response = at < (int) sizeof request && send(fd, request, at, MSG_NOSIGNAL) == at ? read_all(fd, len) : NULL;
    e = errno;
    close(fd);
    if (response == NULL) {
        net_error(env, thiz, p, e == EAGAIN || e == EWOULDBLOCK ? NET_TIMEOUT : NET_CLOSED, 0, "");
        return NULL;
    }
    int status = 0, reason = 0;
    sscanf(response, "HTTP/%*s %d %n", &status, &reason);
    char *body = strstr(response, "\r\n\r\n");
    if (status != 200 || body == NULL) {
        char message[128];
        snprintf(message, sizeof message, "%.*s", (int) strcspn(response + reason, "\r\n"), response + reason);
        net_error(env, thiz, p, NET_HTTP_ERROR, status, message);
        free(response);
        return NULL;
    }
    *len -= body + 4 - response;
    memmove(response, body + 4, *len + 1);
    return response;
}

/* Reads url (http://, file:// or a path) into *text; 0, or the error's extra (MEDIA_ERROR_*). */
static int fetch(JNIEnv *env, jobject thiz, Player *p, const char *url, char **text) {
    long long t = now_us();
    size_t len = 0;
    if (strncmp(url, "http://", 7) == 0) {
        *text = http_get(env, thiz, p, url, &len);
    } else if (strstr(url, "://") != NULL && strncmp(url, "file://", 7) != 0) {
        return ERROR_UNSUPPORTED;
    } else {
        int fd = open(strncmp(url, "file://", 7) == 0 ? url + 7 : url, O_RDONLY);
        *text = fd < 0 ? NULL : read_all(fd, &len);
        if (fd >= 0) close(fd);
    }
    if (*text == NULL) return ERROR_IO;
    t = now_us() - t + 1;
    p->bytes += len;
    p->fetchUs += t;
    p->lastBitrate = (int) ((long long) len * 8000000LL / t);
    if (strncmp(*text, "#EXTM3U", 7) == 0) return 0;
    free(*text);
    *text = NULL;
    return p->contentType == 1 ? ERROR_UNSUPPORTED : ERROR_MALFORMED;
}

/* uri against base (an http URL, a file:// URL or a path), into out. */
static void resolve_uri(const char *base, const char *uri, char *out) {
    size_t n = strcspn(base, "?#");
    const char *scheme = strstr(base, "://");
    if (strstr(uri, "://") != NULL) {
        n = 0;
    } else if (uri[0] == '/') {
        const char *root = scheme ? strchr(scheme + 3, '/') : NULL;
        n = scheme == NULL ? 0 : root ? (size_t) (root - base) : n;
    } else {
        while (n > 0 && base[n - 1] != '/') n--;
    }
    snprintf(out, URL_LEN, "%.*s%s", (int) n, base, uri);
}

/* The value of an attribute in an HLS attribute list, unquoted, into out; 0 when it is absent. */
static int attr(const char *list, const char *name, char *out, size_t size) {
    size_t n = strlen(name);
    for (const char *s = list; *s; ) {
        if (strncmp(s, name, n) == 0 && s[n] == '=') {
            s += n + 1;
            size_t len = *s == '"' ? strcspn(++s, "\"") : strcspn(s, ",");
            snprintf(out, size, "%.*s", (int) len, s);
            return 1;
        }
        for (int quoted = 0; *s && (quoted || *s != ','); s++) quoted ^= *s == '"';
        if (*s) s++;
    }
    return 0;
}

/* A decimal such as 4.004, whatever the C locale. */
static double decimal(const char *s) {
    char *end;
    double v = strtol(s, &end, 10);
    if (*end == '.')
        for (double f = 0.1; end[1] >= '0' && end[1] <= '9'; end++, f /= 10) v += (end[1] - '0') * f;
    return v;
}

/* An ISO 8601 date (2026-03-01T20:00:00Z, ...00.500+01:00) in ms since the epoch; -1 unreadable. */
static long long iso_ms(const char *s) {
    int y, mo, d, h, mi, n = 0, oh = 0, om = 0;
    if (sscanf(s, "%d-%d-%dT%d:%d:%n", &y, &mo, &d, &h, &mi, &n) < 5 || n == 0) return -1;
    double sec = decimal(s += n);
    s += strspn(s, "0123456789.");
    int sign = *s == '-' ? -1 : 1;
    if (*s == '+' || *s == '-') {
        sscanf(s + 1, "%2d", &oh);
        sscanf(s + 3 + (s[3] == ':'), "%2d", &om);
    }
    y -= mo <= 2; /* days from the civil date */
    long long era = (y >= 0 ? y : y - 399) / 400;
    int yoe = (int) (y - era * 400), doy = (153 * (mo + (mo > 2 ? -3 : 9)) + 2) / 5 + d - 1;
    long long days = era * 146097 + yoe * 365 + yoe / 4 - yoe / 100 + doy - 719468;
    return ((days * 24 + h) * 60 + mi) * 60000LL + (long long) (sec * 1000 + 0.5)
           - sign * (oh * 60 + om) * 60000LL;
}

/* Variants and media of a master playlist (text is cut into lines). */
static void parse_master(Player *p, char *text, const char *base) {
    char *save, *inf = NULL, v[256];
    for (char *line = strtok_r(text, "\r\n", &save); line; line = strtok_r(NULL, "\r\n", &save)) {
        if (strncmp(line, "#EXT-X-STREAM-INF:", 18) == 0) {
            inf = line + 18;
        } else if (strncmp(line, "#EXT-X-MEDIA:", 13) == 0 && p->nmedia < MAX_MEDIA) {
            Media *m = &p->media[p->nmedia];
            m->type = !attr(line + 13, "TYPE", v, sizeof v) ? 0 : strcmp(v, "AUDIO") == 0 ? 2
                      : strcmp(v, "SUBTITLES") == 0 ? 3 : 0;
            if (m->type == 0) continue;
            if (!attr(line + 13, "LANGUAGE", m->language, sizeof m->language)) strcpy(m->language, "und");
            m->active = attr(line + 13, "DEFAULT", v, sizeof v) && strcmp(v, "YES") == 0;
            p->nmedia++;
        } else if (inf != NULL && line[0] != '#' && p->nvariants < MAX_VARIANTS) {
            Variant *var = &p->variants[p->nvariants++];
            memset(var, 0, sizeof *var);
            var->bandwidth = attr(inf, "BANDWIDTH", v, sizeof v) ? atoi(v) : 0;
            if (attr(inf, "RESOLUTION", v, sizeof v)) sscanf(v, "%dx%d", &var->width, &var->height);
            var->hevc = attr(inf, "CODECS", v, sizeof v) && (strstr(v, "hvc1") || strstr(v, "hev1"));
            resolve_uri(base, line, var->uri);
            inf = NULL;
        }
    }
    int audio = 0; /* an audio track plays: the default one, else the first */
    for (int i = 0; i < p->nmedia; i++) audio |= p->media[i].type == 2 && p->media[i].active;
    for (int i = 0; i < p->nmedia && !audio; i++) audio = p->media[i].active = p->media[i].type == 2;
}

/* Reads the variant's media playlist (text when already read): source metadata, duration, date. */
static int load_media(JNIEnv *env, jobject thiz, Player *p, const char *url, char *text) {
    int error = text == NULL ? fetch(env, thiz, p, url, &text) : 0;
    if (error != 0) {
        free(text);
        return error;
    }
    size_t n = strlen(url);
    char *metadata = malloc(n + strlen(text) + 2);
    sprintf(metadata, "%s %s", url, text);
    post(env, thiz, p, MEDIA_SOURCE_METADATA, 0, 0, (*env)->NewStringUTF(env, metadata));
    free(metadata);
    double total = 0;
    char *save;
    p->date = -1;
    for (char *line = strtok_r(text, "\r\n", &save); line; line = strtok_r(NULL, "\r\n", &save)) {
        if (strncmp(line, "#EXTINF:", 8) == 0) total += decimal(line + 8);
        else if (strncmp(line, "#EXT-X-PROGRAM-DATE-TIME:", 25) == 0 && p->date < 0 && iso_ms(line + 25) >= 0)
            p->date = iso_ms(line + 25) - (long long) (total * 1000 + 0.5);
    }
    p->duration = (int) (total * 1000 + 0.5);
    free(text);
    return 0;
}

/* The variant to play: the highest bitrate within the caps (max bandwidth and the calibration's
 * bitrate, the lower one; max resolution; HEVC only when enabled), else the lowest bitrate. */
static int choose(Player *p) {
    int cap = p->maxBandwidth, best = -1, lowest = 0;
    if (calibrationBitrate > 0 && (cap <= 0 || calibrationBitrate < cap)) cap = calibrationBitrate;
    for (int i = 0; i < p->nvariants; i++) {
        Variant *v = &p->variants[i];
        if (v->bandwidth < p->variants[lowest].bandwidth) lowest = i;
        if ((cap > 0 && v->bandwidth > cap) || (v->hevc && !(codecMask & CODEC_HEVC))
            || (p->maxWidth > 0 && v->width > p->maxWidth) || (p->maxHeight > 0 && v->height > p->maxHeight))
            continue;
        if (best < 0 || v->bandwidth > p->variants[best].bandwidth) best = i;
    }
    return best < 0 ? lowest : best;
}

/* The chosen variant's statistics and video size. */
static void post_choice(JNIEnv *env, jobject thiz, Player *p) {
    Variant *v = &p->variants[p->chosen];
    if (p->master) {
        post(env, thiz, p, MEDIA_STATISTIC, STAT_SELECTED_BITRATE, v->bandwidth, NULL);
        post(env, thiz, p, MEDIA_STATISTIC, STAT_STREAM_BITRATE, v->bandwidth, NULL);
    }
    post(env, thiz, p, MEDIA_STATISTIC, STAT_URL_CHANGE, 0, (*env)->NewStringUTF(env, v->uri));
    if (v->width > 0 && v->height > 0) post(env, thiz, p, MEDIA_SET_VIDEO_SIZE, v->width, v->height, NULL);
}

/* Plays variant i from now on (a cap changed, or its video track was selected). */
static void switch_variant(JNIEnv *env, jobject thiz, Player *p, int i) {
    if (!p->prepared || !p->master || i == p->chosen) return;
    p->chosen = i;
    int error = load_media(env, thiz, p, p->variants[i].uri, NULL);
    if (error != 0) {
        post(env, thiz, p, MEDIA_ERROR, ERROR_UNKNOWN, error, NULL);
        return;
    }
    post_choice(env, thiz, p);
    post(env, thiz, p, MEDIA_INFO, INFO_METADATA_UPDATE, EXTRA_TRACKS_CHANGED, NULL);
}

/* Reads the source; posts what it gives then prepared, or the error. */
static void prepare(JNIEnv *env, jobject thiz, Player *p) {
    if (p == NULL || p->path == NULL || p->prepared) return;
    const char *chars = (*env)->GetStringUTFChars(env, p->path, NULL);
    char path[URL_LEN], *text = NULL;
    snprintf(path, sizeof path, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, p->path, chars);
    p->nvariants = p->nmedia = p->chosen = p->master = 0;
    int error = fetch(env, thiz, p, path, &text);
    if (error == 0 && strstr(text, "#EXT-X-STREAM-INF:") != NULL) {
        parse_master(p, text, path);
        free(text);
        text = NULL;
        p->master = p->nvariants > 0;
        jint rates[MAX_VARIANTS];
        for (int i = 0; i < p->nvariants; i++) rates[i] = p->variants[i].bandwidth;
        jintArray available = (*env)->NewIntArray(env, p->nvariants);
        (*env)->SetIntArrayRegion(env, available, 0, p->nvariants, rates);
        if (p->master) post(env, thiz, p, MEDIA_STATISTIC, STAT_AVAILABLE_BITRATES, 0, available);
        p->chosen = choose(p);
    } else if (error == 0) {
        p->nvariants = 1; /* the source is the media playlist */
        memset(&p->variants[0], 0, sizeof(Variant));
        snprintf(p->variants[0].uri, URL_LEN, "%s", path);
    }
    if (error == 0 && p->nvariants > 0) error = load_media(env, thiz, p, p->variants[p->chosen].uri, text);
    else if (error == 0) error = ERROR_MALFORMED;
    if (error != 0) {
        post(env, thiz, p, MEDIA_ERROR, ERROR_UNKNOWN, error, NULL);
        return;
    }
    p->prepared = 1;
    post_choice(env, thiz, p);
    post(env, thiz, p, MEDIA_INFO, INFO_METADATA_UPDATE, EXTRA_TRACKS_CHANGED, NULL);
    if (p->date >= 0) post(env, thiz, p, MEDIA_INFO, INFO_METADATA_UPDATE, EXTRA_CURRENT_DATE, NULL);
    post(env, thiz, p, MEDIA_PREPARED, 0, 0, NULL);
}

static void release_ref(JNIEnv *env, jobject *ref) {
    if (*ref) (*env)->DeleteGlobalRef(env, *ref);
    *ref = NULL;
}

static void clear(JNIEnv *env, Player *p) {
    release_ref(env, (jobject *) &p->path);
    release_ref(env, (jobject *) &p->keys);
    release_ref(env, (jobject *) &p->values);
    p->prepared = p->playing = p->started = p->ended = 0;
    p->position = 0;
    p->bytes = p->fetchUs = p->lastBitrate = 0;
    p->ip[0] = 0;
}

#define PLAYER(name) Java_dorsafen_nmp_sdk_NMPMediaPlayer_##name

JNIEXPORT void JNICALL PLAYER(_1nativeSetup)(JNIEnv *env, jobject thiz, jobject weak, jobject info) {
    Player *p = calloc(1, sizeof(Player));
    p->weak = (*env)->NewGlobalRef(env, weak);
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
    if (keys != NULL && values != NULL) {
        p->keys = (*env)->NewGlobalRef(env, keys);
        p->values = (*env)->NewGlobalRef(env, values);
    }
    p->contentType = type;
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
        post(env, thiz, p, MEDIA_INFO, INFO_RENDERING_START, 0, NULL);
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
    post(env, thiz, p, MEDIA_SEEK_COMPLETE, 0, 0, NULL);
    position(env, thiz, p);
}

JNIEXPORT jint JNICALL PLAYER(getCurrentPosition)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p == NULL ? 0 : position(env, thiz, p);
}

JNIEXPORT jint JNICALL PLAYER(getDuration)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p != NULL && p->prepared ? p->duration : -1;
}

JNIEXPORT jboolean JNICALL PLAYER(isPlaying)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL) return JNI_FALSE;
    position(env, thiz, p);
    return p->playing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL PLAYER(_1getSeekableRangeInfo)(JNIEnv *env, jobject thiz, jlongArray range) {
    Player *p = get(env, thiz);
    jlong r[2] = {0, p != NULL && p->prepared ? p->duration : 0};
    (*env)->SetLongArrayRegion(env, range, 0, 2, r);
}

/* The tracks (MediaPlayer.TrackInfo types), given to copyTrackInfo: a video track per variant (one
 * when the source is a media playlist), the chosen one active; then the audio and subtitle media,
 * subtitles with the encoding of the SDK's own text subtitles (5). */
JNIEXPORT void JNICALL PLAYER(_1getTrackInfo)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL || !p->prepared) return;
    jclass tc = (*env)->FindClass(env, "dorsafen/nmp/sdk/NMPTrackInfo");
    jmethodID ctor = (*env)->GetMethodID(env, tc, "<init>",
            "(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V");
    jstring empty = (*env)->NewStringUTF(env, "");
    jobjectArray tracks = (*env)->NewObjectArray(env, p->nvariants + p->nmedia, tc, NULL);
    for (int i = 0; i < p->nvariants; i++) {
        char name[32] = "";
        if (p->variants[i].width > 0) snprintf(name, sizeof name, "%dx%d", p->variants[i].width, p->variants[i].height);
        (*env)->SetObjectArrayElement(env, tracks, i, (*env)->NewObject(env, tc, ctor, 1, 0, empty,
                (*env)->NewStringUTF(env, "und"), (*env)->NewStringUTF(env, name), i == p->chosen ? JNI_TRUE : JNI_FALSE));
    }
    for (int i = 0; i < p->nmedia; i++) {
        Media *m = &p->media[i];
        (*env)->SetObjectArrayElement(env, tracks, p->nvariants + i, (*env)->NewObject(env, tc, ctor, m->type,
                m->type == 3 ? 5 : 0, empty, (*env)->NewStringUTF(env, m->language), empty,
                m->active ? JNI_TRUE : JNI_FALSE));
    }
    jclass c = (*env)->FindClass(env, "dorsafen/nmp/sdk/NMPMediaPlayer");
    jmethodID m = (*env)->GetMethodID(env, c, "copyTrackInfo", "([Ldorsafen/nmp/sdk/NMPTrackInfo;)V");
    (*env)->CallVoidMethod(env, thiz, m, tracks);
}

/* A video track plays its variant; an audio or subtitle track replaces the active one of its type. */
JNIEXPORT void JNICALL PLAYER(_1selectOrDeselectTrack)(JNIEnv *env, jobject thiz, jint index,
                                                       jboolean select) {
    Player *p = get(env, thiz);
    if (p == NULL || !p->prepared || index < 0 || index >= p->nvariants + p->nmedia) return;
    if (index < p->nvariants) {
        if (select) switch_variant(env, thiz, p, index);
        return;
    }
    Media *m = &p->media[index - p->nvariants];
    if (m->active == select) return;
    for (int i = 0; select && i < p->nmedia; i++)
        if (p->media[i].type == m->type) p->media[i].active = 0;
    m->active = select;
    post(env, thiz, p, MEDIA_INFO, INFO_METADATA_UPDATE, EXTRA_TRACKS_CHANGED, NULL);
}

/* The program date at the current position, as yyyy-MM-ddTHH:mm:ss.SSSZ (UTC); "0" when none. */
JNIEXPORT jstring JNICALL PLAYER(_1getProgramDateTime)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    char out[64] = "0", day[40];
    if (p != NULL && p->prepared && p->date >= 0) {
        long long ms = p->date + position(env, thiz, p);
        time_t t = (time_t) (ms / 1000);
        struct tm tm;
        gmtime_r(&t, &tm);
        strftime(day, sizeof day, "%Y-%m-%dT%H:%M:%S", &tm);
        snprintf(out, sizeof out, "%s.%03dZ", day, (int) (ms % 1000));
    }
    return (*env)->NewStringUTF(env, out);
}

/* The network figures are those of the playlists fetched; nothing is buffered ahead or rendered,
 * so the buffered duration and the rendering figures (frames, drops) are 0. */
JNIEXPORT jint JNICALL PLAYER(_1getStatisticNumber)(JNIEnv *env, jobject thiz, jint id) {
    Player *p = get(env, thiz);
    if (p == NULL) return 0;
    switch (id) {
        case STAT_BYTES: return (jint) p->bytes;
        case STAT_DOWNLOAD_BITRATE: return p->lastBitrate;
        case STAT_DOWNLOAD_BITRATE_AVG: return p->fetchUs > 0 ? (jint) (p->bytes * 8000000LL / p->fetchUs) : 0;
        default: return 0;
    }
}

JNIEXPORT jstring JNICALL PLAYER(_1getStatisticString)(JNIEnv *env, jobject thiz, jint id) {
    Player *p = get(env, thiz);
    if (p != NULL && p->path != NULL && (id == STAT_URL || id == STAT_FINAL_URL))
        return (*env)->NewLocalRef(env, p->path);
    return (*env)->NewStringUTF(env, p != NULL && id == STAT_FINAL_IP ? p->ip : "");
}

JNIEXPORT void JNICALL PLAYER(_1setSourceTimeout)(JNIEnv *env, jobject thiz, jint seconds) {
    Player *p = get(env, thiz);
    if (p != NULL) p->timeout = seconds;
}

JNIEXPORT jint JNICALL PLAYER(_1getSourceTimeout)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    return p == NULL ? 0 : p->timeout;
}

JNIEXPORT void JNICALL PLAYER(_1setMaxBandwidth)(JNIEnv *env, jobject thiz, jint bitrate) {
    Player *p = get(env, thiz);
    if (p == NULL) return;
    p->maxBandwidth = bitrate;
    switch_variant(env, thiz, p, choose(p));
}

JNIEXPORT void JNICALL PLAYER(_1setMaxResolution)(JNIEnv *env, jobject thiz, jint width, jint height) {
    Player *p = get(env, thiz);
    if (p == NULL) return;
    p->maxWidth = width;
    p->maxHeight = height;
    switch_variant(env, thiz, p, choose(p));
}

/* Track-down steps the variant down when dropped frames pass the threshold; nothing renders, so
 * no frame drops and the choice stays. */
JNIEXPORT void JNICALL PLAYER(_1setTrackDown)(JNIEnv *env, jobject thiz, jboolean on) {}
JNIEXPORT void JNICALL PLAYER(_1setTrackDownThreshold)(JNIEnv *env, jobject thiz, jfloat r) {}
JNIEXPORT jint JNICALL PLAYER(setDebugLogs)(JNIEnv *env, jobject thiz, jint m, jint l, jint e) { return 0; }
JNIEXPORT void JNICALL PLAYER(_1setVideoSurface)(JNIEnv *env, jobject thiz, jobject surface) {}
JNIEXPORT void JNICALL PLAYER(_1resetVideoSurface)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL PLAYER(_1surfaceChanged)(JNIEnv *env, jobject thiz, jint w, jint h) {}
JNIEXPORT void JNICALL PLAYER(_1routerStatusNotify)(JNIEnv *env, jobject thiz, jint t, jboolean a,
                                                    jboolean s) {}

/* Calibration settings: the bitrate caps and the enabled codecs (HEVC) limit the variant chosen
 * at the next choice; the decoder settings have no decoder to go to. */
#define CAL(name) Java_dorsafen_nmp_sdk_calibration_DeviceCalibration_##name
JNIEXPORT void JNICALL CAL(setCalibrationBitrate)(JNIEnv *env, jclass c, jint bitrate) { calibrationBitrate = bitrate; }
JNIEXPORT void JNICALL CAL(setHardwareDecoding)(JNIEnv *env, jclass c, jboolean on) {}
JNIEXPORT void JNICALL CAL(setEnabledCodecs)(JNIEnv *env, jclass c, jint mask) { codecMask = mask; }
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
