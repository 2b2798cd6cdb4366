/*
 * Receives the photo directories found by MediaStoreHelper, replaces the fragment's shared
 * directory list with them, then refreshes both adapters that read that list and calls the
 * fragment's adjustHeight.
 */
package com.bradazo.fragment;

import com.bradazo.entity.PhotoDirectory;
import com.bradazo.utils.MediaStoreHelper;

import java.util.List;

class PhotosCallback implements MediaStoreHelper.PhotosResultCallback {

    final PhotoPickerFragment fragment;

    PhotosCallback(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultCallback(List<PhotoDirectory> dirs) {
        // Clearing before adding keeps only the latest result, so repeated callbacks do not pile
        // up duplicate directories.
        fragment.directories.clear();
        fragment.directories.addAll(dirs);

        fragment.photoGridAdapter.notifyDataSetChanged();
        fragment.listAdapter.notifyDataSetChanged();
        fragment.adjustHeight();
    }

}
