package com.calrero.bhb.util.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.calrero.bhb.Global;

/**
 * Keeps Glide's disk cache in the app's image cache folder, inside the cache that settings counts
 * and clears.
 */
public class ImageCacheModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The folder is plain string concatenation, so GLOBAL_IMAGE_CACHE must start with a path
        // separator. The size is in bytes.
        builder.setDiskCache(new DiskLruCacheFactory(Environment.getExternalStorageDirectory() + Global.GLOBAL_IMAGE_CACHE,
                Global.GLOBAL_IMAGE_CACHE_SIZE));
    }

    /**
     * Nothing is registered, so Glide keeps its default components.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
