/*
 * Stand-in for libbrirotro.so, the vendor's native library (System.loadLibrary("brirotro") in
 * app.nativelib.NativeLibrary; native methods in com.brirotro.sdk.core.*). Not the vendor's code:
 * simple working versions computed from the input where the job is simple (AES-128 ECB, battery
 * percentage, HR from RR intervals, Kalman/baseline/high-pass filters, activity from acceleration,
 * respiration from R-wave amplitudes, STFT, image resize); plain rules in place of the trained
 * AFib/pause models (the .forest files are not read) and of the blood-pressure estimator (the
 * calibration moved by the heart-rate change). Built by the pom (process-classes) into target/native.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define JF(cls, m) JNICALL Java_com_brirotro_sdk_core_##cls##_##m

/* ---------- AES-128 ECB (AES128) ---------- */
static const unsigned char sbox[256] = {
    0x63,0x7c,0x77,0x7b,0xf2,0x6b,0x6f,0xc5,0x30,0x01,0x67,0x2b,0xfe,0xd7,0xab,0x76,
    0xca,0x82,0xc9,0x7d,0xfa,0x59,0x47,0xf0,0xad,0xd4,0xa2,0xaf,0x9c,0xa4,0x72,0xc0,
    0xb7,0xfd,0x93,0x26,0x36,0x3f,0xf7,0xcc,0x34,0xa5,0xe5,0xf1,0x71,0xd8,0x31,0x15,
    0x04,0xc7,0x23,0xc3,0x18,0x96,0x05,0x9a,0x07,0x12,0x80,0xe2,0xeb,0x27,0xb2,0x75,
    0x09,0x83,0x2c,0x1a,0x1b,0x6e,0x5a,0xa0,0x52,0x3b,0xd6,0xb3,0x29,0xe3,0x2f,0x84,
    0x53,0xd1,0x00,0xed,0x20,0xfc,0xb1,0x5b,0x6a,0xcb,0xbe,0x39,0x4a,0x4c,0x58,0xcf,
    0xd0,0xef,0xaa,0xfb,0x43,0x4d,0x33,0x85,0x45,0xf9,0x02,0x7f,0x50,0x3c,0x9f,0xa8,
    0x51,0xa3,0x40,0x8f,0x92,0x9d,0x38,0xf5,0xbc,0xb6,0xda,0x21,0x10,0xff,0xf3,0xd2,
    0xcd,0x0c,0x13,0xec,0x5f,0x97,0x44,0x17,0xc4,0xa7,0x7e,0x3d,0x64,0x5d,0x19,0x73,
    0x60,0x81,0x4f,0xdc,0x22,0x2a,0x90,0x88,0x46,0xee,0xb8,0x14,0xde,0x5e,0x0b,0xdb,
    0xe0,0x32,0x3a,0x0a,0x49,0x06,0x24,0x5c,0xc2,0xd3,0xac,0x62,0x91,0x95,0xe4,0x79,
    0xe7,0xc8,0x37,0x6d,0x8d,0xd5,0x4e,0xa9,0x6c,0x56,0xf4,0xea,0x65,0x7a,0xae,0x08,
    0xba,0x78,0x25,0x2e,0x1c,0xa6,0xb4,0xc6,0xe8,0xdd,0x74,0x1f,0x4b,0xbd,0x8b,0x8a,
    0x70,0x3e,0xb5,0x66,0x48,0x03,0xf6,0x0e,0x61,0x35,0x57,0xb9,0x86,0xc1,0x1d,0x9e,
    0xe1,0xf8,0x98,0x11,0x69,0xd9,0x8e,0x94,0x9b,0x1e,0x87,0xe9,0xce,0x55,0x28,0xdf,
    0x8c,0xa1,0x89,0x0d,0xbf,0xe6,0x42,0x68,0x41,0x99,0x2d,0x0f,0xb0,0x54,0xbb,0x16};
static unsigned char rsbox[256];
static unsigned char round_keys[176];

static unsigned char xt(unsigned char x) { return (unsigned char)((x << 1) ^ ((x & 0x80) ? 0x1b : 0)); }
static unsigned char mul(unsigned char a, unsigned char b) {
    unsigned char r = 0;
    while (b) { if (b & 1) r ^= a; a = xt(a); b >>= 1; }
    return r;
}

static void aes_expand(const unsigned char *key) {
    static const unsigned char rcon[10] = {1, 2, 4, 8, 16, 32, 64, 128, 0x1b, 0x36};
    memcpy(round_keys, key, 16);
    for (int i = 16; i < 176; i += 4) {
        unsigned char t[4];
        memcpy(t, round_keys + i - 4, 4);
        if (i % 16 == 0) {
            unsigned char u = t[0];
            t[0] = sbox[t[1]] ^ rcon[i / 16 - 1]; t[1] = sbox[t[2]]; t[2] = sbox[t[3]]; t[3] = sbox[u];
        }
        for (int j = 0; j < 4; j++) round_keys[i + j] = round_keys[i + j - 16] ^ t[j];
    }
    for (int i = 0; i < 256; i++) rsbox[sbox[i]] = (unsigned char)i;
}

static void aes_block(unsigned char *s, int decrypt) {
    unsigned char t[16];
    for (int r = 0; r <= 10; r++) {
        int k = decrypt ? 10 - r : r;
        if (!decrypt && r > 0) {
            for (int i = 0; i < 16; i++) s[i] = sbox[s[i]];
            for (int i = 0; i < 16; i++) t[i] = s[(i + 4 * (i % 4)) % 16];            /* ShiftRows */
            memcpy(s, t, 16);
            if (r < 10) for (int c = 0; c < 16; c += 4) {
                unsigned char a0 = s[c], a1 = s[c + 1], a2 = s[c + 2], a3 = s[c + 3];
                s[c] = mul(a0, 2) ^ mul(a1, 3) ^ a2 ^ a3;
                s[c + 1] = a0 ^ mul(a1, 2) ^ mul(a2, 3) ^ a3;
                s[c + 2] = a0 ^ a1 ^ mul(a2, 2) ^ mul(a3, 3);
                s[c + 3] = mul(a0, 3) ^ a1 ^ a2 ^ mul(a3, 2);
            }
        }
        if (decrypt && r > 0) {
            if (r > 1) for (int c = 0; c < 16; c += 4) {
                unsigned char a0 = s[c], a1 = s[c + 1], a2 = s[c + 2], a3 = s[c + 3];
                s[c] = mul(a0, 14) ^ mul(a1, 11) ^ mul(a2, 13) ^ mul(a3, 9);
                s[c + 1] = mul(a0, 9) ^ mul(a1, 14) ^ mul(a2, 11) ^ mul(a3, 13);
                s[c + 2] = mul(a0, 13) ^ mul(a1, 9) ^ mul(a2, 14) ^ mul(a3, 11);
                s[c + 3] = mul(a0, 11) ^ mul(a1, 13) ^ mul(a2, 9) ^ mul(a3, 14);
            }
            for (int i = 0; i < 16; i++) t[(i + 4 * (i % 4)) % 16] = s[i];            /* InvShiftRows */
            for (int i = 0; i < 16; i++) s[i] = rsbox[t[i]];
        }
        for (int i = 0; i < 16; i++) s[i] ^= round_keys[16 * k + i];
    }
}

/* key: 14 bytes of the serial (zero padded), then the 2 hardware-version bytes, as app.ble.PacketDecryptor */
JNIEXPORT void JF(aes_AES128, aes128_1init)(JNIEnv *env, jclass c, jstring sn, jstring hw) {
    unsigned char key[16] = {0};
    const char *s = sn ? (*env)->GetStringUTFChars(env, sn, 0) : "";
    const char *h = hw ? (*env)->GetStringUTFChars(env, hw, 0) : "";
    size_t n = strlen(s);
    memcpy(key, s, n < 14 ? n : 14);
    memcpy(key + 14, h, strlen(h) < 2 ? strlen(h) : 2);
    if (sn) (*env)->ReleaseStringUTFChars(env, sn, s);
    if (hw) (*env)->ReleaseStringUTFChars(env, hw, h);
    aes_expand(key);
}

/* a 20-byte packet has one block at bytes 2..17; other lengths: every whole 16-byte block */
static jbyteArray aes_run(JNIEnv *env, jbyteArray in, int decrypt) {
    if (!in) return NULL;
    jsize n = (*env)->GetArrayLength(env, in);
    jbyte *b = (*env)->GetByteArrayElements(env, in, 0);
    unsigned char *out = malloc(n ? n : 1);
    memcpy(out, b, n);
    (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
    if (n == 20) aes_block(out + 2, decrypt);
    else for (jsize i = 0; i + 16 <= n; i += 16) aes_block(out + i, decrypt);
    jbyteArray r = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, r, 0, n, (jbyte *)out);
    free(out);
    return r;
}
JNIEXPORT jbyteArray JF(aes_AES128, aes128_1Encrypt)(JNIEnv *env, jclass c, jbyteArray in) { return aes_run(env, in, 0); }
JNIEXPORT jbyteArray JF(aes_AES128, aes128_1Decrypt)(JNIEnv *env, jclass c, jbyteArray in) { return aes_run(env, in, 1); }

/* ---------- battery (BatteryUtils): the discharge curve of dataparser.battery.Battery ---------- */
static const double volt_table[] = {
    4.143, 4.132, 4.122, 4.112, 4.102, 4.092, 4.083, 4.073, 4.064, 4.055, 4.046, 4.037, 4.028, 4.019,
    4.010, 4.001, 3.992, 3.984, 3.976, 3.968, 3.961, 3.954, 3.946, 3.937, 3.928, 3.918, 3.907, 3.898,
    3.888, 3.881, 3.873, 3.867, 3.860, 3.854, 3.848, 3.842, 3.836, 3.831, 3.825, 3.819, 3.814, 3.808,
    3.802, 3.797, 3.792, 3.786, 3.781, 3.775, 3.770, 3.765, 3.760, 3.756, 3.751, 3.746, 3.741, 3.737,
    3.732, 3.728, 3.723, 3.719, 3.715, 3.711, 3.707, 3.703, 3.699, 3.695, 3.691, 3.688, 3.684, 3.681,
    3.677, 3.674, 3.671, 3.668, 3.665, 3.662, 3.659, 3.656, 3.654, 3.651, 3.648, 3.645, 3.642, 3.640,
    3.637, 3.634, 3.631, 3.628, 3.625, 3.622, 3.619, 3.615, 3.612, 3.608, 3.604, 3.600, 3.596, 3.592,
    3.587, 3.581, 3.575, 3.568, 3.560, 3.552, 3.541, 3.530, 3.517, 3.501, 3.483, 3.461, 3.436, 3.404,
    3.364, 3.313, 3.243, 3.145, 2.999};

/* remaining time units per table voltage */
static const double time_table[] = {
    16.38, 18.72, 21.05, 23.39, 25.73, 28.07, 30.41, 32.75, 35.09, 37.43, 39.77, 42.11, 44.45, 46.79,
    49.13, 51.47, 53.81, 56.15, 58.48, 60.82, 63.16, 65.50, 67.84, 70.18, 72.52, 74.86, 77.20, 79.54,
    81.88, 84.22, 86.56, 88.90, 91.24, 93.58, 95.92, 98.25, 100.59, 102.93, 105.27, 107.61, 109.95, 112.29,
    114.63, 116.97, 119.31, 121.65, 123.99, 126.33, 128.67, 131.01, 133.35, 135.69, 138.02, 140.36, 142.70, 145.04,
    147.38, 149.72, 152.06, 154.40, 156.74, 159.08, 161.42, 163.76, 166.10, 168.44, 170.78, 173.12, 175.46, 177.80,
    180.14, 182.48, 184.82, 187.16, 189.50, 191.83, 194.17, 196.51, 198.85, 201.19, 203.53, 205.87, 208.21, 210.55,
    212.89, 215.23, 217.57, 219.91, 222.25, 224.59, 226.93, 229.27, 231.61, 233.95, 236.29, 238.63, 240.97, 243.31,
    245.65, 247.99, 250.32, 252.66, 255.00, 257.34, 259.68, 262.02, 264.36, 266.70, 269.04, 271.38, 273.72, 276.06,
    278.40, 280.74, 283.08, 285.42, 287.37,
};

/* share of the remaining time at the nearest table voltage, as Battery.getPercent; the charge status is not used */
JNIEXPORT jint JF(battery_BatteryUtils, calculatePercentage)(JNIEnv *env, jclass c, jint mv, jobject status) {
    int n = sizeof(volt_table) / sizeof(volt_table[0]), best = 0;
    double v = mv / 1000.0;
    for (int i = 1; i < n; i++)
        if (fabs(volt_table[i] - v) < fabs(volt_table[best] - v)) best = i;
    return (jint)((time_table[n - 1] - time_table[best]) / (time_table[n - 1] - time_table[0]) * 100);
}

/* ---------- heart rate from RR intervals (HRCalculator instances) ---------- */
#define HR_SLOTS 64
#define HR_BUF 10
typedef struct { int used, n, buf[HR_BUF], hr, modified; } hr_inst;
static hr_inst hr_tab[HR_SLOTS];

static hr_inst *hr_get(jlong id) { return id > 0 && id <= HR_SLOTS && hr_tab[id - 1].used ? &hr_tab[id - 1] : NULL; }

static jintArray int_array(JNIEnv *env, const int *v, int n) {
    jintArray a = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, a, 0, n, (const jint *)v);
    return a;
}

static jobject hr_result(JNIEnv *env, hr_inst *h, const int *src, int ns, const int *dst, int nd) {
    jclass cls = (*env)->FindClass(env, "com/brirotro/sdk/core/hr/HRResult");
    jobject r = (*env)->AllocObject(env, cls);
    (*env)->SetIntField(env, r, (*env)->GetFieldID(env, cls, "hr", "I"), h ? h->hr : 0);
    (*env)->SetBooleanField(env, r, (*env)->GetFieldID(env, cls, "is_modified", "Z"), h && h->modified);
    (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, cls, "src_rri", "[I"), int_array(env, src, ns));
    (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, cls, "dest_rri", "[I"), int_array(env, dst, nd));
    int nb = h ? h->n : 0;
    jcharArray cb = (*env)->NewCharArray(env, nb);
    for (int i = 0; i < nb; i++) { jchar ch = (jchar)h->buf[i]; (*env)->SetCharArrayRegion(env, cb, i, 1, &ch); }
    (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, cls, "rri_buffer", "[C"), cb);
    return r;
}

JNIEXPORT jlong JF(hr_HRCalculator, newInstance)(JNIEnv *env, jobject o) {
    for (int i = 0; i < HR_SLOTS; i++)
        if (!hr_tab[i].used) { memset(&hr_tab[i], 0, sizeof(hr_inst)); hr_tab[i].used = 1; return i + 1; }
    return -1;
}
JNIEXPORT void JF(hr_HRCalculator, releaseInstance)(JNIEnv *env, jobject o, jlong id) { hr_inst *h = hr_get(id); if (h) h->used = 0; }
JNIEXPORT void JF(hr_HRCalculator, clear_1inst_1params)(JNIEnv *env, jobject o, jlong id) {
    hr_inst *h = hr_get(id);
    if (h) { memset(h, 0, sizeof(hr_inst)); h->used = 1; }
}
/* a break in the stream: the beats before it say nothing about the next interval */
JNIEXPORT void JF(hr_HRCalculator, clear_1inst_1next_1time)(JNIEnv *env, jobject o, jlong id) { hr_inst *h = hr_get(id); if (h) h->n = 0; }

/* Intervals of 0 (no beat) pass through; intervals outside 250..2500 ms, or off by more than 40 %
 * from the mean of the last beats, are artifacts and dropped. hr = 60000 / mean of the last 10. */
JNIEXPORT jobject JF(hr_HRCalculator, calculate_1hr_1from_1rri)(JNIEnv *env, jobject o, jlong id, jintArray rris) {
    hr_inst *h = hr_get(id);
    int n = rris ? (*env)->GetArrayLength(env, rris) : 0, nd = 0;
    int *src = malloc(sizeof(int) * (n + 1)), *dst = malloc(sizeof(int) * (n + 1));
    if (n) (*env)->GetIntArrayRegion(env, rris, 0, n, (jint *)src);
    if (h) h->modified = 0;
    for (int i = 0; i < n; i++) {
        int v = src[i];
        if (h && v != 0) {
            double mean = 0;
            for (int k = 0; k < h->n; k++) mean += h->buf[k];
            mean = h->n ? mean / h->n : 0;
            if (v < 250 || v > 2500 || (h->n >= 3 && fabs(v - mean) > 0.4 * mean)) { h->modified = 1; continue; }
            if (h->n == HR_BUF) { memmove(h->buf, h->buf + 1, sizeof(int) * (HR_BUF - 1)); h->n--; }
            h->buf[h->n++] = v;
        }
        dst[nd++] = v;
    }
    if (h && h->n) {
        double sum = 0;
        for (int k = 0; k < h->n; k++) sum += h->buf[k];
        h->hr = (int)lround(60000.0 * h->n / sum);
    }
    jobject r = hr_result(env, h, src, n, dst, nd);
    free(src); free(dst);
    return r;
}
JNIEXPORT jobject JF(hr_HRCalculator, getCurrentResult)(JNIEnv *env, jobject o, jlong id) {
    hr_inst *h = hr_get(id);
    return hr_result(env, h, NULL, 0, h ? h->buf : NULL, h ? h->n : 0);
}

/* ---------- ECG smoothing (KalmanFilter): scalar Kalman filter, state kept across continuous blocks ---------- */
static double kx, kp = 1;
static int kinit;
JNIEXPORT jfloatArray JF(ecg_KalmanFilter, filterEcg)(JNIEnv *env, jclass c, jfloatArray data, jboolean continuous) {
    const double q = 0.02, r = 0.01;
    int n = (*env)->GetArrayLength(env, data);
    jfloat *v = (*env)->GetFloatArrayElements(env, data, 0);
    jfloatArray out = (*env)->NewFloatArray(env, n);
    jfloat *o = malloc(sizeof(jfloat) * (n + 1));
    if (!continuous || !kinit) { kx = n ? v[0] : 0; kp = 1; kinit = 1; }
    for (int i = 0; i < n; i++) {
        kp += q;
        double k = kp / (kp + r);
        kx += k * (v[i] - kx);
        kp *= 1 - k;
        o[i] = (jfloat)kx;
    }
    (*env)->ReleaseFloatArrayElements(env, data, v, JNI_ABORT);
    (*env)->SetFloatArrayRegion(env, out, 0, n, o);
    free(o);
    return out;
}

/* ---------- baseline removal (BaselineFilter): input = 3 joined 1-s blocks; returns the middle
 * block less a centred moving average of half a block's width ---------- */
JNIEXPORT jdoubleArray JF(baseline_BaselineFilter, filter)(JNIEnv *env, jclass c, jdoubleArray data) {
    if (!data) return NULL;
    int n = (*env)->GetArrayLength(env, data), m = n / 3, w = m / 4;
    if (m == 0) return NULL;
    jdouble *v = (*env)->GetDoubleArrayElements(env, data, 0);
    jdoubleArray out = (*env)->NewDoubleArray(env, m);
    jdouble *o = malloc(sizeof(jdouble) * m);
    for (int i = 0; i < m; i++) {
        int at = m + i, a = at - w < 0 ? 0 : at - w, b = at + w >= n ? n - 1 : at + w;
        double s = 0;
        for (int k = a; k <= b; k++) s += v[k];
        o[i] = v[at] - s / (b - a + 1);
    }
    (*env)->ReleaseDoubleArrayElements(env, data, v, JNI_ABORT);
    (*env)->SetDoubleArrayRegion(env, out, 0, m, o);
    free(o);
    return out;
}

/* ---------- activity (ActivityDetector): moving when the acceleration magnitude (g) varies ---------- */
JNIEXPORT jboolean JF(activity_ActivityDetector, detectActivity)(JNIEnv *env, jclass c, jfloatArray xs, jfloatArray ys,
                                                                  jfloatArray zs, jshortArray ecg) {
    int n = (*env)->GetArrayLength(env, xs);
    if (n < 2 || (*env)->GetArrayLength(env, ys) < n || (*env)->GetArrayLength(env, zs) < n) return JNI_FALSE;
    jfloat *x = (*env)->GetFloatArrayElements(env, xs, 0), *y = (*env)->GetFloatArrayElements(env, ys, 0),
           *z = (*env)->GetFloatArrayElements(env, zs, 0);
    double s = 0, s2 = 0;
    for (int i = 0; i < n; i++) {
        double g = sqrt((double)x[i] * x[i] + (double)y[i] * y[i] + (double)z[i] * z[i]);
        s += g; s2 += g * g;
    }
    (*env)->ReleaseFloatArrayElements(env, xs, x, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, ys, y, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, zs, z, JNI_ABORT);
    double mean = s / n, sd = sqrt(fmax(0, s2 / n - mean * mean));
    return sd > 0.08 ? JNI_TRUE : JNI_FALSE;
}

/* ---------- respiration (NewRR): breaths/min from the R-wave amplitude swing over the last 30 s ---------- */
#define RR_SLOTS 64
#define RR_KEEP 30
typedef struct { int used, hz, cal_rwl, nblk, nb[RR_KEEP]; double amp[RR_KEEP][8], avg[10]; int navg; } rr_inst;
static rr_inst rr_tab[RR_SLOTS];
static rr_inst *rr_get(jint h) { return h > 0 && h <= RR_SLOTS && rr_tab[h - 1].used ? &rr_tab[h - 1] : NULL; }

JNIEXPORT jint JF(rr_NewRR, newrr_1new)(JNIEnv *env, jclass c) {
    for (int i = 0; i < RR_SLOTS; i++)
        if (!rr_tab[i].used) { memset(&rr_tab[i], 0, sizeof(rr_inst)); rr_tab[i].used = 1; rr_tab[i].hz = 250; return i + 1; }
    return -1;
}
JNIEXPORT void JF(rr_NewRR, newrr_1release)(JNIEnv *env, jclass c, jint h) { rr_inst *r = rr_get(h); if (r) r->used = 0; }
JNIEXPORT jint JF(rr_NewRR, newrr_1set_1hz)(JNIEnv *env, jclass c, jint h, jint fs) {
    rr_inst *r = rr_get(h);
    if (!r || fs <= 0) return -1;
    r->hz = fs;
    return 0;
}
JNIEXPORT jint JF(rr_NewRR, newrr_1get_1use_1fft_1fusion)(JNIEnv *env, jclass c, jint h) { return 0; }
JNIEXPORT jint JF(rr_NewRR, newrr_1get_1use_1acc_1result)(JNIEnv *env, jclass c, jint h) { return 0; }
JNIEXPORT void JF(rr_NewRR, newrr_1set_1cal_1rwl)(JNIEnv *env, jclass c, jint h, jint on) { rr_inst *r = rr_get(h); if (r) r->cal_rwl = on; }

/* errors are -10000 + code: 1 bad handle, 2 no data, 3 too little data yet */
JNIEXPORT jdouble JF(rr_NewRR, newrr_1append_1ecg)(JNIEnv *env, jclass c, jint h, jdoubleArray data, jint len, jintArray rwl,
                                                    jint rwl_len, jint acc_len, jintArray ax, jintArray ay, jintArray az) {
    rr_inst *r = rr_get(h);
    if (!r) return -10000 + 1;
    int n = data ? (*env)->GetArrayLength(env, data) : 0, nr = rwl ? (*env)->GetArrayLength(env, rwl) : 0;
    if (len < n) n = len;
    if (n <= 0) return -10000 + 2;
    jdouble *e = (*env)->GetDoubleArrayElements(env, data, 0);
    int *w = malloc(sizeof(int) * (nr + 1));
    if (nr) (*env)->GetIntArrayRegion(env, rwl, 0, nr, (jint *)w);
    if (r->nblk == RR_KEEP) { memmove(r->amp, r->amp + 1, sizeof(r->amp[0]) * (RR_KEEP - 1)); memmove(r->nb, r->nb + 1, sizeof(int) * (RR_KEEP - 1)); r->nblk--; }
    int k = 0;
    for (int i = 0; i < nr && k < 8; i++)
        if (w[i] >= 0 && w[i] < n) r->amp[r->nblk][k++] = e[w[i]];
    r->nb[r->nblk++] = k;
    (*env)->ReleaseDoubleArrayElements(env, data, e, JNI_ABORT);
    free(w);
    if (r->nblk < 10) return -10000 + 3;
    /* the beat amplitudes in order; breaths = upward crossings of their mean */
    double a[RR_KEEP * 8], mean = 0;
    int na = 0, up = 0;
    for (int b = 0; b < r->nblk; b++) for (int i = 0; i < r->nb[b]; i++) a[na++] = r->amp[b][i];
    if (na < 10) return -10000 + 3;
    for (int i = 0; i < na; i++) mean += a[i];
    mean /= na;
    for (int i = 1; i < na; i++) if (a[i - 1] < mean && a[i] >= mean) up++;
    double rate = up * 60.0 / r->nblk;
    if (r->navg == 10) { memmove(r->avg, r->avg + 1, sizeof(double) * 9); r->navg--; }
    r->avg[r->navg++] = rate;
    return rate;
}
JNIEXPORT jdouble JF(rr_NewRR, newrr_1get_1moving_1average)(JNIEnv *env, jclass c, jint h) {
    rr_inst *r = rr_get(h);
    if (!r || !r->navg) return 0;
    double s = 0;
    for (int i = 0; i < r->navg; i++) s += r->avg[i];
    return s / r->navg;
}

/* ---------- AFib / pause (AfibDetector): rules in place of the trained forests ---------- */
JNIEXPORT jint JF(afib_AfibDetector, afib_1init)(JNIEnv *env, jclass c, jstring model, jstring data) { return model ? 0 : -1; }
JNIEXPORT jint JF(afib_AfibDetector, pause_1init)(JNIEnv *env, jclass c, jstring model, jstring data) { return model ? 0 : -1; }

/* AFib: irregular rhythm, i.e. RMSSD above 10 % of the mean interval; -1 for no usable input */
static int afib_rule(const double *v, int n) {
    if (n < 2) return -1;
    double mean = 0, d2 = 0;
    for (int i = 0; i < n; i++) mean += v[i];
    mean /= n;
    for (int i = 1; i < n; i++) d2 += (v[i] - v[i - 1]) * (v[i] - v[i - 1]);
    if (mean <= 0) return -1;
    return sqrt(d2 / (n - 1)) > 0.1 * mean ? 1 : 0;
}
JNIEXPORT jint JF(afib_AfibDetector, afib_1predict)(JNIEnv *env, jclass c, jdoubleArray in) {
    int n = (*env)->GetArrayLength(env, in);
    jdouble *v = (*env)->GetDoubleArrayElements(env, in, 0);
    int r = afib_rule(v, n);
    (*env)->ReleaseDoubleArrayElements(env, in, v, JNI_ABORT);
    return r;
}
/* pause: an interval of 2 s or more (RriWindow gives seconds) */
JNIEXPORT jint JF(afib_AfibDetector, pause_1predict)(JNIEnv *env, jclass c, jdoubleArray in) {
    int n = (*env)->GetArrayLength(env, in), r = 0;
    jdouble *v = (*env)->GetDoubleArrayElements(env, in, 0);
    for (int i = 0; i < n; i++) if (v[i] >= 2.0) r = 1;
    (*env)->ReleaseDoubleArrayElements(env, in, v, JNI_ABORT);
    return r;
}
/* one label per window of 50 intervals (at least one window) */
JNIEXPORT jintArray JF(afib_AfibDetector, detectAfib)(JNIEnv *env, jclass c, jdoubleArray in) {
    int n = (*env)->GetArrayLength(env, in), nw = n / 50 ? n / 50 : 1;
    jdouble *v = (*env)->GetDoubleArrayElements(env, in, 0);
    int *l = malloc(sizeof(int) * nw);
    for (int i = 0; i < nw; i++) l[i] = afib_rule(v + 50 * i, n < 50 ? n : 50);
    (*env)->ReleaseDoubleArrayElements(env, in, v, JNI_ABORT);
    jintArray r = int_array(env, l, nw);
    free(l);
    return r;
}

/* ---------- blood pressure (BloodPressure): plain rule in place of the trained estimator. The first
 * array is the window's ECG, one row a second; its heart rate is the upward crossings of halfway
 * between the mean and the peak, per minute. The estimate is the calibration values plus 5 mmHg
 * systolic and 3 mmHg diastolic per 10 beats/min above the calibration window's heart rate (less
 * below it; the calibration window gives them back). The other arrays (motion times, acceleration) are not used. ---------- */
static int bp_sys, bp_dia;
static double bp_hr;
static double ecg_hr(JNIEnv *env, jobjectArray ecg) {
    int rows = ecg ? (*env)->GetArrayLength(env, ecg) : 0, n = 0, beats = 0;
    int *v = NULL;
    for (int i = 0; i < rows; i++) {
        jintArray r = (*env)->GetObjectArrayElement(env, ecg, i);
        int m = r ? (*env)->GetArrayLength(env, r) : 0;
        v = realloc(v, sizeof(int) * (n + m + 1));
        if (m) (*env)->GetIntArrayRegion(env, r, 0, m, (jint *)v + n);
        n += m;
        (*env)->DeleteLocalRef(env, r);
    }
    double mean = 0, peak = n ? v[0] : 0;
    for (int i = 0; i < n; i++) { mean += v[i]; if (v[i] > peak) peak = v[i]; }
    mean = n ? mean / n : 0;
    for (int i = 1; i < n; i++) if (v[i - 1] < (mean + peak) / 2 && v[i] >= (mean + peak) / 2) beats++;
    free(v);
    return rows ? beats * 60.0 / rows : 0;
}
JNIEXPORT void JF(bp_BloodPressure, init_1calibrate)(JNIEnv *env, jclass c, jobjectArray a, jobjectArray b, jobjectArray d,
                                                     jobjectArray e, jobjectArray f, jint sys, jint dia, jint i1, jint i2,
                                                     jint i3, jint i4, jint i5) {
    bp_sys = sys; bp_dia = dia; bp_hr = ecg_hr(env, a);
}
JNIEXPORT jintArray JF(bp_BloodPressure, estimate_1bp)(JNIEnv *env, jclass c, jobjectArray a, jobjectArray b,
                                                        jobjectArray d, jobjectArray e, jobjectArray f) {
    double dhr = ecg_hr(env, a) - bp_hr;
    int v[2] = {bp_sys + (int)lround(0.5 * dhr), bp_dia + (int)lround(0.3 * dhr)};
    return int_array(env, v, 2);
}

/* ---------- audio helpers (HighPassFilter, STFT, MathImage) ---------- */
/* zero-phase first-order high-pass (alpha 0.95), forward then backward */
JNIEXPORT jdoubleArray JF(audio_HighPassFilter, filtfilt)(JNIEnv *env, jclass c, jdoubleArray in, jint size) {
    int n = (*env)->GetArrayLength(env, in);
    if (size < n) n = size < 0 ? 0 : size;
    double *x = malloc(sizeof(double) * (n + 1)), *y = malloc(sizeof(double) * (n + 1));
    if (n) (*env)->GetDoubleArrayRegion(env, in, 0, n, x);
    for (int pass = 0; pass < 2; pass++) {
        for (int i = 0; i < n; i++) {
            int j = pass ? n - 1 - i : i, p = pass ? j + 1 : j - 1;
            y[j] = i == 0 ? 0 : 0.95 * (y[p] + x[j] - x[p]);
        }
        memcpy(x, y, sizeof(double) * n);
    }
    jdoubleArray out = (*env)->NewDoubleArray(env, n);
    (*env)->SetDoubleArrayRegion(env, out, 0, n, x);
    free(x); free(y);
    return out;
}

static jobjectArray rows(JNIEnv *env, int n) { return (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "[D"), NULL); }

/* frames of N samples, hop N/2, Hann window; magnitudes of bins 0..N/2 */
JNIEXPORT jobjectArray JF(audio_STFT, transform)(JNIEnv *env, jclass c, jdoubleArray in, jint N) {
    int n = (*env)->GetArrayLength(env, in), hop = N / 2 > 0 ? N / 2 : 1, nf = N > 0 && n >= N ? (n - N) / hop + 1 : 0;
    double *x = malloc(sizeof(double) * (n + 1)), *m = malloc(sizeof(double) * (N / 2 + 1));
    (*env)->GetDoubleArrayRegion(env, in, 0, n, x);
    jobjectArray out = rows(env, nf);
    for (int f = 0; f < nf; f++) {
        for (int k = 0; k <= N / 2; k++) {
            double re = 0, im = 0;
            for (int t = 0; t < N; t++) {
                double w = 0.5 - 0.5 * cos(2 * M_PI * t / N), s = x[f * hop + t] * w;
                re += s * cos(2 * M_PI * k * t / N);
                im -= s * sin(2 * M_PI * k * t / N);
            }
            m[k] = sqrt(re * re + im * im);
        }
        jdoubleArray row = (*env)->NewDoubleArray(env, N / 2 + 1);
        (*env)->SetDoubleArrayRegion(env, row, 0, N / 2 + 1, m);
        (*env)->SetObjectArrayElement(env, out, f, row);
        (*env)->DeleteLocalRef(env, row);
    }
    free(x); free(m);
    return out;
}

/* bilinear resize from h0 x w0 to h1 x w1 */
JNIEXPORT jobjectArray JF(audio_MathImage, DoubleResize)(JNIEnv *env, jclass c, jobjectArray buf, jint h0, jint w0, jint h1, jint w1) {
    double *src = malloc(sizeof(double) * (h0 * w0 + 1)), *row = malloc(sizeof(double) * (w1 + 1));
    for (int i = 0; i < h0; i++) {
        jdoubleArray r = (*env)->GetObjectArrayElement(env, buf, i);
        (*env)->GetDoubleArrayRegion(env, r, 0, w0, src + i * w0);
        (*env)->DeleteLocalRef(env, r);
    }
    jobjectArray out = rows(env, h1);
    for (int i = 0; i < h1; i++) {
        double fy = h1 > 1 ? (double)i * (h0 - 1) / (h1 - 1) : 0;
        int y0 = (int)fy, y1 = y0 + 1 < h0 ? y0 + 1 : y0;
        for (int j = 0; j < w1; j++) {
            double fx = w1 > 1 ? (double)j * (w0 - 1) / (w1 - 1) : 0;
            int x0 = (int)fx, x1 = x0 + 1 < w0 ? x0 + 1 : x0;
            double top = src[y0 * w0 + x0] + (src[y0 * w0 + x1] - src[y0 * w0 + x0]) * (fx - x0);
            double bot = src[y1 * w0 + x0] + (src[y1 * w0 + x1] - src[y1 * w0 + x0]) * (fx - x0);
            row[j] = top + (bot - top) * (fy - y0);
        }
        jdoubleArray r = (*env)->NewDoubleArray(env, w1);
        (*env)->SetDoubleArrayRegion(env, r, 0, w1, row);
        (*env)->SetObjectArrayElement(env, out, i, r);
        (*env)->DeleteLocalRef(env, r);
    }
    free(src); free(row);
    return out;
}
