/*
 * Runs one-time setup for an ImagePagerFragment just before its pager is first drawn: it
 * unregisters itself, then calls initArgs and runEnterAnimation.
 */
package com.bradazo.fragment;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ImagePagerFragment fragment;

    PreDrawListener(ImagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run once; returning true lets the frame draw.
        fragment.mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);

        fragment.initArgs();
        fragment.runEnterAnimation();

        return true;
    }

}
