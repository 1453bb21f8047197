package com.tortaria.logmx.util;

/**
 * <p>
 * This class contains methods calling the Windows API through a native library, loaded
 * on Windows only.
 * </p>
 */
public class WindowsNativeUtils {

    static {
        // The library is loaded only on Windows; elsewhere, calling any native method here throws
        // UnsatisfiedLinkError.
        if (AppUtils.isWindows()) {
            // The library chosen must match the JVM bitness, not the OS, because a JVM can load
            // only native code of its own bitness.
            if (AppUtils.is64BitJvm()) {
                System.loadLibrary("win-utils64");
            } else {
                System.loadLibrary("win-utils32");
            }
        }
    }

    /**
     * Determines whether the Windows OS is 64-bits
     * 
     * @return true if 64-bits
     */
    public static native boolean is64BitsWindowsOS();

    /**
     * Gets the PID of the running process.
     * 
     * @return the PID
     */
    public static native int getProcessID();

    /**
     * Uses the Windows API to determine whether a given PID is still alive.
     * 
     * @param pid
     * @return true if alive
     */
    public static native boolean isProcessAlive(int pid);
}
