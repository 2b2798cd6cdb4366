/*
 * Builds, through chained setters that start from init(), the intent that opens PhotoPagerActivity
 * with a photo list, a selected list and a preview-only flag, then starts it.
 */
package com.bradazo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens photos full size, from an activity or a fragment.
 */
public class PhotoPreview {

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_PREVIEW_ONLY = "preview_only";

    /**
     * Both lists start empty, so a preview started without the setters sends empty lists.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private boolean previewOnly;

    public static PhotoPreview init() {
        return new PhotoPreview();
    }

    public PhotoPreview setPhotoPaths(List<String> paths) {
        // Copies the caller's list, so later changes to it don't reach the preview; a null list
        // throws here.
        photos = new ArrayList<>(paths);
        return this;
    }

    public PhotoPreview setSelectedList(List<String> paths) {
        selected = new ArrayList<>(paths);
        return this;
    }

    public PhotoPreview setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
        return this;
    }

    /** Starts the preview from the fragment when one is given, else from the activity. */
    public void startPreview(Activity activity, Fragment fragment) {
        Intent intent = new Intent(activity, PhotoPagerActivity.class).putStringArrayListExtra(EXTRA_PHOTOS, photos)
                .putStringArrayListExtra(EXTRA_SELECTED, selected).putExtra(EXTRA_PREVIEW_ONLY, previewOnly);
        // The activity is still required in this branch, because the intent is built from it.
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }
}
