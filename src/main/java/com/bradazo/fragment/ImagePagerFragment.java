/*
 * Builds a black ViewPager in code and gives it a PagerAdapter backed by the fragment's paths
 * list, then fills that list from the arguments that newInstance stored. Each page is an ImageView
 * that Glide loads from a URL or a file, and the page is removed from the pager when it is
 * destroyed. A pre-draw listener on the pager is given the fragment, and runEnterAnimation fades
 * the pager in.
 */
package com.bradazo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrero.bhb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos full size, a page each; local paths and web URLs alike. Fades in when first drawn.
 */
public class ImagePagerFragment extends Fragment {

    private static final String ARG_PATHS = "paths";

    ViewPager mViewPager;
    private final List<String> paths = new ArrayList<>();

    public static ImagePagerFragment newInstance(ArrayList<String> paths) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewPager = new ViewPager(inflater.getContext());
        mViewPager.setId(R.id.photo_pager);
        mViewPager.setBackgroundColor(0xFF000000);
        mViewPager.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        mViewPager.setAdapter(new ImageAdapter());
        initArgs();
        return mViewPager;
    }

    void initArgs() {
        List<String> given = getArguments() == null ? null : getArguments().getStringArrayList(ARG_PATHS);
        // Only an empty list is filled, so a view rebuilt for the same fragment instance keeps its
        // paths without adding them twice; null or missing arguments leave zero pages.
        if (given != null && paths.isEmpty()) {
            paths.addAll(given);
            // The adapter was set while the list was still empty, and ViewPager requires this call
            // after its adapter's count changes; without it, the pager throws once it sees the new
            // size.
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    void runEnterAnimation() {
        // Fades from fully transparent to opaque over 200 ms.
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        mViewPager.startAnimation(fade);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's ImageView itself as the key, so the test is
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            String path = paths.get(position);
            // Any path beginning with http, https included, loads as a URL; every other path is
            // read as a local file.
            if (path.startsWith("http")) {
                Glide.with(ImagePagerFragment.this).load(path).placeholder(R.drawable.df_picture).into(image);
            } else {
                Glide.with(ImagePagerFragment.this).load(new File(path)).placeholder(R.drawable.df_picture).into(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
