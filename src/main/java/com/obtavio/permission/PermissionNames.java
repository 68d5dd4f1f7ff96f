/*
 * Turns Android permission strings into a short list of the names users know, dropping duplicates.
 */
package com.obtavio.permission;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The names users know permissions by.
 */
class PermissionNames {

    static String of(List<String> permissions) {
        // Insertion order is kept and repeats collapse, so READ_ and WRITE_EXTERNAL_STORAGE give
        // one storage entry.
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            // The checks run in this order, and anything that is not storage, location or camera
            // gets the fourth name.
            if (permission.contains("STORAGE")) {
                names.add("存储");
            } else if (permission.contains("LOCATION")) {
                names.add("定位");
            } else if (permission.contains("CAMERA")) {
                names.add("相机");
            } else {
                names.add("电话");
            }
        }
        // An empty list gives an empty string.
        return android.text.TextUtils.join("、", names);
    }
}
