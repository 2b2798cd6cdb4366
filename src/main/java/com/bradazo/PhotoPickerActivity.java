/*
 * Hosts a PhotoPickerFragment under the pick-photo title. The fragment calls onPicked with the
 * tapped path, and that path becomes this activity's result before it closes.
 */
package com.bradazo;

import android.content.Intent;
import android.os.Bundle;

import com.bradazo.fragment.PhotoPickerFragment;
import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;

import java.util.ArrayList;

/**
 * Picks one of the device's photos; its path is the result (KEY_SELECTED_PHOTOS).
 */
public class PhotoPickerActivity extends BaseActivity {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        setTitleBar(getString(R.string.pick_photo));
        getSupportFragmentManager().beginTransaction().add(R.id.photo_root, new PhotoPickerFragment()).commit();
    }

    /** The photo the user tapped. */
    public void onPicked(String path) {
        // The result is always a one-element list, so callers read KEY_SELECTED_PHOTOS as a string
        // list even though only one photo is picked.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths));
        finish();
    }
}
