/*
 * Declares image effects implemented in native code through JNI; each takes a pixel array with its
 * width and height, and all come from one library loaded at class initialization.
 */
package welbevel.VEffects;

public class Main {
    static {
        // If the library cannot be found, initializing this class throws UnsatisfiedLinkError, so
        // no effect method can be called.
        System.loadLibrary("VEffects");
    }

    // Pure JNI Natives
    public static native int effectToy(int[] pixels, int width, int height);
    public static native int effectBin(int[] pixels, int width, int height, int threshold, int lightColor, int darkColor);
    public static native int effectPOP(int[] pixels, int width, int height);
    public static native int effectPST(int[] pixels, int width, int height);
    public static native int effectPola(int[] pixels, int width, int height);
    public static native int effectHiConBW(int[] pixels, int width, int height);
    public static native int effectSepia(int[] pixels, int width, int height, int variant);
}
