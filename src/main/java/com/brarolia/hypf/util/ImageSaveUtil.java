package com.brarolia.hypf.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class ImageSaveUtil {

    public static void saveToAlbum(Context context, File file) {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(album, System.currentTimeMillis() + ".jpg");
        try {
            album.mkdirs();
            Files.copy(file.toPath(), target.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
    }
}
