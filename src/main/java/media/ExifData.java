/*
 * Opens an image's Exif data by path; reading the file may throw IOException.
 */
package media;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * The Exif attributes of an image file; ExifInterface reads them and saveAttributes writes them.
 */
public final class ExifData extends ExifInterface {
    public ExifData(String path) throws IOException {
        super(path);
    }
}
