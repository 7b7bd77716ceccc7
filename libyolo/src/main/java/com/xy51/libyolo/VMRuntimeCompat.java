package com.xy51.libyolo;

import android.os.Build;

import java.lang.reflect.Method;

public class VMRuntimeCompat {
    public static boolean is64Bit() {
        boolean is64bit;
        // Process.is64Bit() is public from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            is64bit = android.os.Process.is64Bit();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            is64bit = isART64();
        } else {
            is64bit = false;
        }
        return is64bit;
    }

    private static boolean isART64() {
        boolean is64bit = false;
        try {
            Class<?> clzVMRuntime = Class.forName("dalvik.system.VMRuntime");
            if (clzVMRuntime != null) {
                Method mthVMRuntimeGet = clzVMRuntime.getDeclaredMethod("getRuntime");
                if (mthVMRuntimeGet != null) {
                    Object objVMRuntime = mthVMRuntimeGet.invoke(null);
                    if (objVMRuntime != null) {
                        Method mthVMRuntimeIs64Bit = clzVMRuntime.getDeclaredMethod("is64Bit");
                        if (mthVMRuntimeIs64Bit != null) {
                            Object objIs64Bit = mthVMRuntimeIs64Bit.invoke(objVMRuntime);
                            if (objIs64Bit instanceof Boolean) {
                                is64bit = (Boolean) objIs64Bit;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any reflection failure falls back to locating the ART library.
            is64bit = isART64FromArt();
        }
        return is64bit;
    }

    /**
     * Treats the process as 64-bit when the class loader resolves "art" to a path containing
     * "lib64"; a null path or any exception gives false.
     */
    private static boolean isART64FromArt() {
        boolean result = false;
        try {
            ClassLoader classLoader = VMRuntimeCompat.class.getClassLoader();
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            method.setAccessible(true);
            Object object = method.invoke(classLoader, "art");
            if (object != null) {
                result = ((String) object).contains("lib64");
            }
        } catch (Exception e) {
        }
        return result;
    }
}
