/*
 * Stand-in for the native library VEffects (libVEffects.so), which welbevel.VEffects.Main loads
 * and which is not to be had. Each function transforms the ARGB pixel buffer in place; the
 * looks are this stand-in's own. Built by the Maven build with gcc.
 */
#include <jni.h>

#define A(p) ((p) & 0xFF000000u)
#define R(p) (((p) >> 16) & 0xFF)
#define G(p) (((p) >> 8) & 0xFF)
#define B(p) ((p) & 0xFF)

static int clamp(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }
static int luma(jint p) { return (R(p) * 299 + G(p) * 587 + B(p) * 114) / 1000; }
static jint argb(jint p, int r, int g, int b) {
    return (jint)(A((unsigned)p) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b));
}

typedef jint (*pixel_fn)(jint p, int x, int y, int w, int h, const int *args);

/* Runs fn over every pixel of the Java array. */
static jint apply(JNIEnv *env, jintArray pixels, int w, int h, pixel_fn fn, const int *args) {
    jsize len = (*env)->GetArrayLength(env, pixels);
    if (w <= 0 || h <= 0 || (long)w * h > len) return -1;
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    if (px == NULL) return -1;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
            px[y * w + x] = fn(px[y * w + x], x, y, w, h, args);
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
    return 0;
}

/* Toy camera: stronger saturation and contrast, corners darkened. */
static jint toy(jint p, int x, int y, int w, int h, const int *args) {
    int l = luma(p);
    long dx = 2L * x - w, dy = 2L * y - h;
    int vignette = (int)(256 - 160 * (dx * dx + dy * dy) / ((long)w * w + (long)h * h));
    int r = l + (R(p) - l) * 3 / 2, g = l + (G(p) - l) * 3 / 2, b = l + (B(p) - l) * 3 / 2;
    r = (r - 128) * 5 / 4 + 128; g = (g - 128) * 5 / 4 + 128; b = (b - 128) * 5 / 4 + 128;
    return argb(p, r * vignette / 256, g * vignette / 256, b * vignette / 256);
}

/* Two colours: light at or above the threshold, dark below it. */
static jint bin(jint p, int x, int y, int w, int h, const int *args) {
    return (jint)(A((unsigned)p) | ((unsigned)(luma(p) >= args[0] ? args[1] : args[2]) & 0xFFFFFF));
}

/* Pop art: each channel cut to four saturated levels. */
static jint pop(jint p, int x, int y, int w, int h, const int *args) {
    return argb(p, R(p) / 64 * 85, G(p) / 64 * 85, B(p) / 64 * 85);
}

/* Pastel: half way to white, so colours are light and soft. */
static jint pst(jint p, int x, int y, int w, int h, const int *args) {
    return argb(p, (R(p) + 255) / 2, (G(p) + 255) / 2, (B(p) + 220) / 2);
}

/* Instant film: lifted blacks, lower contrast, warm cast. */
static jint pola(jint p, int x, int y, int w, int h, const int *args) {
    return argb(p, 50 + R(p) * 3 / 4, 30 + G(p) * 3 / 4, 10 + B(p) * 3 / 4);
}

/* High-contrast black and white. */
static jint hicon(jint p, int x, int y, int w, int h, const int *args) {
    int l = (luma(p) - 128) * 2 + 128;
    return argb(p, l, l, l);
}

/* Grey tinted by the variant: 0 sepia, 1 red, 2 green, 3 blue. */
static jint sepia(jint p, int x, int y, int w, int h, const int *args) {
    static const int tint[4][3] = { { 40, 20, -20 }, { 60, -20, -20 }, { -20, 50, -20 }, { -20, -10, 60 } };
    const int *t = tint[args[0] & 3];
    int l = luma(p);
    return argb(p, l + t[0], l + t[1], l + t[2]);
}

JNIEXPORT jint JNICALL Java_welbevel_VEffects_Main_effectToy(JNIEnv *env, jclass c, jintArray px, jint w, jint h) {
    return apply(env, px, w, h, toy, NULL);
}

JNIEXPORT jint JNICALL Java_welbevel_VEffects_Main_effectBin(JNIEnv *env, jclass c, jintArray px, jint w, jint h,
        jint threshold, jint light, jint dark) {
    int args[3] = { threshold, light, dark };
    return apply(env, px, w, h, bin, args);
}

JNIEXPORT jint JNICALL Java_welbevel_VEffects_Main_effectPOP(JNIEnv *env, jclass c, jintArray px, jint w, jint h) {
    return apply(env, px, w, h, pop, NULL);
}

JNIEXPORT jint JNICALL Java_welbevel_VEffects_Main_effectPST(JNIEnv *env, jclass c, jintArray px, jint w, jint h) {
    return apply(env, px, w, h, pst, NULL);
}

JNIEXPORT jint JNICALL Java_welbevel_VEffects_Main_effectPola(JNIEnv *env, jclass c, jintArray px, jint w, jint h) {
    return apply(env, px, w, h, pola, NULL);
}

JNIEXPORT jint JNICALL Java_welbevel_VEffects_Main_effectHiConBW(JNIEnv *env, jclass c, jintArray px, jint w, jint h) {
    return apply(env, px, w, h, hicon, NULL);
}

JNIEXPORT jint JNICALL Java_welbevel_VEffects_Main_effectSepia(JNIEnv *env, jclass c, jintArray px, jint w, jint h,
        jint variant) {
    int args[1] = { variant };
    return apply(env, px, w, h, sepia, args);
}
