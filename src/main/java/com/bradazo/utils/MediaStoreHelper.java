/*
 * Queries external images for path, bucket id and bucket name, sorted by date added with the
 * newest first, and groups them by bucket. It then hands the callback a list led by an album
 * holding every photo, all on the caller's thread and before returning.
 */
package com.bradazo.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bradazo.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore, newest first, into albums by folder, after one
 * album of all of them.
 */
public class MediaStoreHelper {

    public static final String ALL_PHOTOS = "所有图片";

    public static void getPhotoDirs(Context context, PhotosResultCallback callback) {
        PhotoDirectory all = new PhotoDirectory("", ALL_PHOTOS);
        // Insertion order keeps the albums ordered by their newest photo.
        Map<String, PhotoDirectory> dirs = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list holding only the empty all-photos album.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection: 0 is the path, 1 the bucket id and 2
                    // the bucket name.
                    String path = cursor.getString(0);
                    String bucket = cursor.getString(1);
                    PhotoDirectory dir = dirs.get(bucket);
                    if (dir == null) {
                        dir = new PhotoDirectory(bucket, cursor.getString(2));
                        dirs.put(bucket, dir);
                    }
                    dir.photoPaths.add(path);
                    // Every photo lands both in its bucket's album and in the all-photos album, so
                    // the first album's count is the sum of the others.
                    all.photoPaths.add(path);
                }
            } finally {
                cursor.close();
            }
        }
        List<PhotoDirectory> result = new ArrayList<>();
        result.add(all);
        result.addAll(dirs.values());
        callback.onResultCallback(result);
    }

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> dirs);
    }
}
