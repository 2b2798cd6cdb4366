/*
 * Hosts one ImagePagerFragment in the photo_root container and gives it the path list that the
 * starting intent carries under PhotoPreview.EXTRA_PHOTOS.
 */
package com.bradazo;

import android.os.Bundle;

import com.bradazo.fragment.ImagePagerFragment;
import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;

/**
 * Shows the photos PhotoPreview was given, full size, one page each.
 */
public class PhotoPagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // The pages run edge to edge, with no action bar.
        getSupportActionBar().hide();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.photo_root, ImagePagerFragment.newInstance(getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS)))
                .commit();
    }
}
