/*
 * Copies a fixed list of Exif tags (orientation, time, camera, GPS) from one image's data to
 * another's file.
 */
package exif;

import android.media.ExifInterface;

import java.io.IOException;

import media.ExifData;

public final class ExifCopier {
    private static final String[] TAGS = {
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
    };

    /**
     * Copies each listed tag that from holds onto to, then saves to's file.
     */
    public static void copy(ExifData from, ExifData to) throws IOException {
        for (String tag : TAGS) {
            String value = from.getAttribute(tag);
            // Absent tags are skipped, leaving the target's own value for them.
            if (value != null) to.setAttribute(tag, value);
        }
        // Until this save the set values exist only in memory; it may throw IOException.
        to.saveAttributes();
    }

    private ExifCopier() {}
}
