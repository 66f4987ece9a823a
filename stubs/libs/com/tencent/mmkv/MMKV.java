/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv): its native library does not load on a JVM. The app
 * only initializes it, with the root folder of its stores; that folder is made here.
 */
package com.tencent.mmkv;

import java.io.File;

public class MMKV {
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;

    public static String initialize(String rootDir, LibLoader loader) {
        // The loader is never called here, unlike MMKV, which loads its native library through it
        // before setting up the stores under rootDir.
        new File(rootDir).mkdirs();
        MMKV.rootDir = rootDir;
        return rootDir;
    }
}
