/*
 * Static helpers that drive Glide to load images from URLs, local files and URIs into ImageViews,
 * caller-supplied targets or listener callbacks, optionally resized and cropped to a circle or
 * rounded corners. URL entry points first reject null or empty strings with checkUrl, then dealUrl
 * validates, trims and escapes spaces, and getGlideUrl wraps the result with no extra headers.
 * Most ImageView paths end in load, which applies the shared disk cache strategy, the cross-fade
 * and any non-zero placeholder and error resources before binding the request to the view. Bitmap
 * variants load asBitmap and report to a listener or target, while downloadImageSync blocks for a
 * downloaded file and decodes it.
 */
package com.calrero.bhb.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.calrero.bhb.R;
import com.calrero.swift.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.net.URL;

/**
 * Description: 图片请求工具类
 */
public class ImageLoader {

    private static final String TAG = ImageLoader.class.getName();
    /**
     * Cross-fade length in milliseconds, passed to crossFade by load and by the file-based circle
     * loader.
     */
    private static final int DURATION = 150;
    /**
     * Resource id 0 stands for "no drawable", so passing it for the placeholder skips setting one.
     */
    private static final int PLACE_HOLDER = 0;
    /**
     * Also 0, and compared the same way: an error id of 0 means no error drawable is set.
     */
    private static final int ERROR = 0;
    /**
     * DiskCacheStrategy.ALL keeps both the source data and the transformed result in Glide's disk
     * cache.
     */
    private static final DiskCacheStrategy STRATEGY = DiskCacheStrategy.ALL;  //缓存模式

    /**
     * 请求图片
     *
     * @param context
     * @param imgUrl
     * @param imageView
     */
    public static void download(Context context, String imgUrl, ImageView imageView) {
        // Null or empty URLs are ignored and the view keeps whatever it showed; unlike the
        // overloads with an error id, nothing is set on the view.
        if (checkUrl(imgUrl)) {
            DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)));
            load(drawableRequestBuilder, PLACE_HOLDER, ERROR, imageView);
        }
    }

    /**
     * Same as the three-argument overload, but override makes Glide decode to the given width and
     * height.
     */
    public static void download(Context context, String imgUrl, ImageView imageView, int width, int height) {
        if (checkUrl(imgUrl)) {
            DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                    .override(width, height);
            load(drawableRequestBuilder, PLACE_HOLDER, ERROR, imageView);
        }
    }

    /**
     * 请求图片
     *
     * @param context
     * @param imgUrl
     * @param imageView
     * @param placeHolder
     * @param errorHolder
     */
    public static void download(Context context, String imgUrl, ImageView imageView, int placeHolder, int errorHolder, int width, int height) {
        // An empty URL shows the error resource directly, since no request is made that could fall
        // back to it; an id of 0 leaves the view unchanged.
        if (!checkUrl(imgUrl)) {
            if (errorHolder != PLACE_HOLDER) imageView.setImageResource(errorHolder);
            return;
        }
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                .override(width, height);
        load(drawableRequestBuilder, placeHolder, errorHolder, imageView);
    }


    /**
     * 请求图片
     *
     * @param context
     * @param imgUrl
     * @param imageView
     * @param errorHolder
     */
    public static void download(Context context, String imgUrl, ImageView imageView, int errorHolder) {
        // Same empty-URL handling as above; the request then gets only an error resource and no
        // placeholder.
        if (!checkUrl(imgUrl)) {
            if (errorHolder != PLACE_HOLDER) imageView.setImageResource(errorHolder);
            return;
        }
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)));
        load(drawableRequestBuilder, PLACE_HOLDER, errorHolder, imageView);
    }

    /**
     * 请求图片
     *
     * @param context
     * @param imgUrl
     * @param placeHolder
     * @param errorHolder
     */
    public static void download(Context context, String imgUrl, int placeHolder, int errorHolder, ImageView imageView) {
        // Same steps as the seven-argument overload without resizing; note the view comes last
        // here.
        if (!checkUrl(imgUrl)) {
            if (errorHolder != PLACE_HOLDER) imageView.setImageResource(errorHolder);
            return;
        }
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)));
        load(drawableRequestBuilder, placeHolder, errorHolder, imageView);
    }

    /**
     * 请求图片
     *
     * @param context
     * @param imgFile
     * @param imageView
     */
    public static void download(Context context, File imgFile, ImageView imageView, int placeHolder) {
        // The placeholder is set on the view at once and also given to the request; file loads get
        // no error resource, and a null file does nothing.
        if (imgFile != null) {
            if (placeHolder != PLACE_HOLDER) imageView.setImageResource(placeHolder);
            DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(imgFile);
            load(drawableRequestBuilder, placeHolder, PLACE_HOLDER, imageView);
        }
    }

    /**
     * Dispatches on the scheme: http and https strings take the sized URL overload through dealUrl
     * and getGlideUrl, anything else is read as a local file path. Example: "/sdcard/a.jpg" loads
     * new File("/sdcard/a.jpg") resized to width by height; empty or null paths do nothing.
     */
    public static void downLoad(Context context, String path, ImageView img,int width,int height) {
        if(!TextUtils.isEmpty(path)){
            if(URLUtil.isHttpsUrl(path)||URLUtil.isHttpUrl(path)){
                download(context,path,img,width, height);
            }else{
                DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(new File(path))
                        .override(width, height);
                load(drawableRequestBuilder, PLACE_HOLDER, ERROR, img);
            }
        }
    }

    /**
     * 加载圆形头像
     *
     * @param context
     * @param imgFile
     * @param imageView
     */
    public static void downloadCircle(Context context, File imgFile, ImageView imageView) {
        // Does not go through load: disk caching is turned off with DiskCacheStrategy.NONE and no
        // placeholder or error is set, so only the circle crop and the cross-fade apply.
        if (imgFile != null) {
            DrawableRequestBuilder drawableRequestBuilder = null;
            drawableRequestBuilder = Glide.with(context).load(imgFile).transform(new GlideCircleTransform(context));
            // A null view ends the call before the request is configured or bound.
            if (drawableRequestBuilder == null || imageView == null) return;
            drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            drawableRequestBuilder.crossFade(DURATION);
            drawableRequestBuilder.into(imageView);
        }
    }

    /**
     * 圆形图片加载：图片默认男士头像
     *
     * @param context
     * @param imgUrl
     * @param imageView
     */
    public static void downloadCircle(Context context, String imgUrl, ImageView imageView) {
        // While loading, the df_user_icon_man drawable is shown as the placeholder; no error image
        // is set.
        if (checkUrl(imgUrl)) {
            DrawableRequestBuilder drawableRequestBuilder = null;
            drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl))).transform(new GlideCircleTransform(context));
            load(drawableRequestBuilder, R.drawable.df_user_icon_man, ERROR, imageView);
        }
    }

    /**
     * Resized first, then circle-cropped; no placeholder or error resource is applied.
     */
    public static void downloadCircle(Context context, String imgUrl, ImageView imageView, int width, int height) {
        if (checkUrl(imgUrl)) {
            DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                    .override(width, height)
                    .transform(new GlideCircleTransform(context));
            load(drawableRequestBuilder, PLACE_HOLDER, ERROR, imageView);
        }
    }

    /**
     * 圆形图片加载
     *
     * @param context
     * @param imgUrl
     * @param imageView
     * @param placeHolder
     * @param errorHolder
     */
    public static void downloadCircle(Context context, String imgUrl, int placeHolder, int errorHolder, ImageView imageView) {
        if (!checkUrl(imgUrl)) {
            if (errorHolder != PLACE_HOLDER) imageView.setImageResource(errorHolder);
            return;
        }
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                .transform(new GlideCircleTransform(context));
        load(drawableRequestBuilder, placeHolder, errorHolder, imageView);
    }

    /**
     * 带有边框的圆形图片，加载地址
     *
     * @param context
     * @param imgUrl
     * @param placeHolder
     * @param errorHolder
     * @param imageView
     */
    public static void downloadCircleWithBorder(Context context, String imgUrl, int placeHolder, int errorHolder, ImageView imageView) {
        // The border is drawn in the divide_base color with width 0.5f, both handed to
        // GlideCircleTransform.
        if (!checkUrl(imgUrl)) {
            if (errorHolder != PLACE_HOLDER) imageView.setImageResource(errorHolder);
            return;
        }
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                .transform(new GlideCircleTransform(context, context.getResources().getColor(R.color.divide_base), 0.5f));
        load(drawableRequestBuilder, placeHolder, errorHolder, imageView);
    }

    /**
     * 带有边框的圆形图片，加载地址
     *
     * @param context
     * @param imgUrl
     * @param errorHolder
     * @param imageView
     * @param borderWidth
     */
    public static void downloadCircleWithBorder(Context context, String imgUrl, int placeHolder, int errorHolder, ImageView imageView,
                                                float borderWidth, int color) {
        // Same as the overload above, but the border width and color come from the caller.
        if (!checkUrl(imgUrl)) {
            if (errorHolder != PLACE_HOLDER) imageView.setImageResource(errorHolder);
            return;
        }
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                .transform(new GlideCircleTransform(context, color, borderWidth));
        load(drawableRequestBuilder, placeHolder, errorHolder, imageView);
    }


    /**
     * 圆角图片加载
     *
     * @param context
     * @param imgUrl
     * @param imageView
     */
    public static void downloadRound(Context context, String imgUrl, ImageView imageView) {
        // Uses GlideRoundTransform's default corner settings with no placeholder or error image.
        if (checkUrl(imgUrl)) {
            DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                    .transform(new GlideRoundTransform(context));
            load(drawableRequestBuilder, PLACE_HOLDER, ERROR, imageView);
        }
    }

    /**
     * 圆角图片加载
     *
     * @param context
     * @param imgUrl
     * @param imageView
     */
    public static void downloadRound(Context context, String imgUrl, ImageView imageView, float degree, int defaultImage, int errorImage) {
        // degree goes to GlideRoundTransform; defaultImage is the placeholder and errorImage the
        // error resource, which is also shown at once for an empty URL.
        if (!checkUrl(imgUrl)) {
            if (errorImage != PLACE_HOLDER) imageView.setImageResource(errorImage);
            return;
        }
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                .transform(new GlideRoundTransform(context, degree));
        load(drawableRequestBuilder, defaultImage, errorImage, imageView);
    }

    /**
     * 圆角图片加载
     *
     * @param context
     * @param imgUrl
     * @param imageView
     */
    public static void downloadRound(Context context, String imgUrl, ImageView imageView, int width, int height, float degree) {
        // Resizes before rounding the corners; an empty URL is ignored without touching the view.
        if (checkUrl(imgUrl)) {
            DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                    .override(width, height)
                    .transform(new GlideRoundTransform(context, degree));
            load(drawableRequestBuilder, PLACE_HOLDER, ERROR, imageView);
        }
    }

    /**
     * 圆角图片加载
     *
     * @param context
     * @param imgUrl
     * @param imageView
     * @param defaultImage
     * @param errorImage
     */
    public static void downloadRound(Context context, String imgUrl, ImageView imageView, int defaultImage, int errorImage) {
        // Default corner settings, with caller-chosen placeholder and error resources.
        if (!checkUrl(imgUrl)) {
            if (errorImage != PLACE_HOLDER) imageView.setImageResource(errorImage);
            return;
        }
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl)))
                .transform(new GlideRoundTransform(context));
        load(drawableRequestBuilder, defaultImage, errorImage, imageView);
    }

    /**
     * 下载一张Bitmap图片用于view的显示
     *
     * @param context
     * @param imgUrl
     * @param listener
     */
    public static void downloadBitmapforImageView(Context context, String imgUrl, final LoadFinishListener listener) {
        // The listener gets null for an empty URL or a failed load and the decoded bitmap on
        // success; each callback checks for a null listener first.
        if (!checkUrl(imgUrl)) {
            if (listener != null)
                listener.onFinish(null);
            return;
        }
        BitmapRequestBuilder<GlideUrl, Bitmap> builder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl))).asBitmap();
        //缓存模式
        builder.diskCacheStrategy(STRATEGY);
        // The no-argument SimpleTarget asks Glide for the original image size, as there are no
        // view bounds to fit.
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (listener != null)
                    listener.onFinish(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (listener != null)
                    listener.onFinish(null);
            }
        });
    }

    /**
     * 下载一张Bitmap图片用于view的显示
     *
     * @param context
     * @param imgFile
     * @param listener
     */
    public static void downloadBitmapforImageView(Context context, File imgFile, final LoadFinishListener listener) {
        // A null file or a failed load hands the listener null, as the URL variant above does.
        if (imgFile == null) {
            if (listener != null)
                listener.onFinish(null);
            return;
        }
        // The File itself is the model, so no URL checking or space escaping applies.
        BitmapRequestBuilder<File, Bitmap> builder = Glide.with(context).load(imgFile).asBitmap();
        //缓存模式
        builder.diskCacheStrategy(STRATEGY);
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (listener != null)
                    listener.onFinish(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (listener != null)
                    listener.onFinish(null);
            }
        });
    }

    /**
     * 下载一张Bitmap图片用于view的显示
     *
     * @param context
     * @param imgUrl
     * @param target
     */
    public static void downloadBitmapforImageView(Context context, String imgUrl, SimpleTarget target) {
        // An empty URL returns without touching the target, so it receives no callback.
        if (!checkUrl(imgUrl)) return;
        BitmapRequestBuilder<GlideUrl, Bitmap> builder = Glide.with(context).load(getGlideUrl(dealUrl(imgUrl))).asBitmap();
        //缓存模式
        builder.diskCacheStrategy(STRATEGY);
        builder.into(target);
    }


    /**
     * 下载图片
     *
     * @param context
     * @param imgUri
     * @param target
     */
    public static void downloadUriforImageView(Context context, Uri imgUri, SimpleTarget target) {
        // A null URI is ignored and the target is not notified.
        if (imgUri == null) return;
        BitmapRequestBuilder<Uri, Bitmap> builder = Glide.with(context).load(imgUri).asBitmap();
        //缓存模式
        builder.diskCacheStrategy(STRATEGY);
        builder.into(target);
    }

    /**
     * 加载url 返回下载的图片
     *
     * @param context
     * @param imgUrl
     * @return
     */
    public static Bitmap downloadImageSync(Context context, String imgUrl) {
        Bitmap bitmap = null;
        if (checkUrl(imgUrl)) {
            if (imgUrl != null) {
                try {
                    // downloadOnly fetches the source at full size into Glide's disk cache and
                    // yields the cached File; get() blocks the calling thread until that file is
                    // ready.
                    FutureTarget<File> future = Glide.with(context)
                            .load(getGlideUrl(dealUrl(imgUrl)))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    File filePic = future.get();
                    String filePath = filePic.getAbsolutePath();
                    // Decodes at full resolution through the instrumented BitmapFactory wrapper;
                    // any exception in download or decode is printed and the method returns null.
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 返回GlideUrl
     *
     * @param url
     * @return
     */
    private static GlideUrl getGlideUrl(String url) {
        GlideUrl glideUrl = null;
        try {
            // If construction throws, a GlideUrl for a fixed fallback host string is built
            // instead, so this method does not return null.
            glideUrl = new GlideUrl(url, Headers.NONE);
        } catch (Exception e) {
            glideUrl = new GlideUrl("www.imagehost.example", Headers.NONE);
        }
        return glideUrl;
    }

    /**
     * 统一请求定义
     */
    private static void load(DrawableRequestBuilder drawableRequestBuilder, int placeHolder, int errorHolder, ImageView imageView) {
        // A null view ends the call before any option is set or the request is started.
        if (drawableRequestBuilder == null || imageView == null) return;
        drawableRequestBuilder.diskCacheStrategy(STRATEGY);
        drawableRequestBuilder.crossFade(DURATION);
        // Both sentinels are 0, so a placeholder or error drawable is only attached when a
        // non-zero resource id is given.
        if (placeHolder != PLACE_HOLDER)
            drawableRequestBuilder.placeholder(placeHolder);
        if (errorHolder != ERROR)
            drawableRequestBuilder.error(errorHolder);
        drawableRequestBuilder.into(imageView);
    }

    /**
     * 处理URL
     *
     * @param imgUrl
     * @return
     */
    private static String dealUrl(String imgUrl) {
        if (!isURL(imgUrl)) return "";
        if (TextUtils.isEmpty(imgUrl)) return "";
        imgUrl = imgUrl.trim();
        if (imgUrl.contains(" ")) {
            imgUrl = imgUrl.replace(" ", "%20");
        }
        return imgUrl;
    }

    /**
     * 判断是否url
     *
     * @param url
     * @return
     */
    private static boolean isURL(String url) {
        // Validity here means only that the URL constructor accepts the string; on failure the
        // exception message is logged before returning false.
        try {
            new URL(url);
        } catch (Exception e) {
            LogUtils.e("Exception:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 检查url
     *
     * @param imgUrl
     * @return
     */
    private static boolean checkUrl(String imgUrl) {
        // Only null and empty strings fail; whitespace-only or malformed strings pass and are
        // reduced to "" later by dealUrl.
        if (TextUtils.isEmpty(imgUrl)) return false;
        return true;
    }

    /**
     * 检查链接
     *
     * @param imgUrl
     * @param type
     * @return
     */
    private static boolean checkLen(String imgUrl, String type) {
        String url = imgUrl.substring(type.length(), imgUrl.length());
        if (TextUtils.isEmpty(url) || "null".equals(url) || url.startsWith("*"))
            return false;
        return true;
    }

    /**
     * 下载图片结果监听
     */
    public interface LoadFinishListener {
        /**
         * Receives the loaded bitmap, or null when the URL or file was missing or the load failed.
         */
        void onFinish(Bitmap bitmap);
        void setIsDownload(boolean isDownload);
    }


}
