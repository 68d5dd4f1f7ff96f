/*
 * Small file helpers: turning a path into a File, making sure a folder or file exists, and closing
 * streams while ignoring their errors.
 */
package com.obtavio.waterpicture.camera.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File getFileByPath(String path) {
        // A null or blank path gives null, which the methods below treat as failure.
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean createOrExistsDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        // An existing path counts only if it is a folder; otherwise mkdirs creates it along with
        // every missing parent.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * True when the file exists or could be made, with its folders.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing folder with that name gives false.
            return file.isFile();
        }
        // A bare file name has a null parent, which createOrExistsDir rejects, so such a file
        // gives false here.
        if (!createOrExistsDir(file.getParent())) {
            return false;
        }
        try {
            // createNewFile gives false if the file appeared in the meantime.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
