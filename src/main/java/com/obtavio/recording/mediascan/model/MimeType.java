/*
 * The kinds of media a scan may offer, each with the MIME pattern the system picker uses.
 */
package com.obtavio.recording.mediascan.model;

import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of media a scan may offer.
 */
public enum MimeType {
    IMAGE("image/*"),
    VIDEO("video/*");

    public final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> ofAll() {
        // Each call returns a new mutable set holding both kinds.
        return EnumSet.allOf(MimeType.class);
    }
}
