/*
 * Reads one system property by its fixed key and returns the value as it is, unparsed.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.SystemProperties;

public class CloudUtil {
    /** The system property in which the cloud platform tells how the game is served. */
    public static final String CLOUD_PROPERTY = "persist.sys.cloud.property";

    public static String getCloudPropert() {
        return SystemProperties.get(CLOUD_PROPERTY);
    }
}
