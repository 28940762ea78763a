/*
 * Wraps Universal Image Loader's process-wide ImageLoader in a lazily created singleton. The first
 * getInstance call builds one configuration and initializes the library with it: four worker
 * threads, a LIFO task queue, a weak memory cache, a 50 MB disk cache with MD5 file names, and
 * fade-in default options. The display and load methods then hand work to the stored loader. They
 * catch every Throwable and print its stack trace. If configuration throws, mImageLoader stays
 * null: the display methods then do nothing, and the two load methods fail into their catch
 * blocks.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtils {

    private static final String TAG = "ImageLoaderUtils";
    /**
     * Created once by getInstance, so only the first caller's Context configures the loader.
     */
    private static ImageLoaderUtils mInstance;
    /**
     * Assigned only after init succeeds; null means configuration failed or never ran.
     */
    private static ImageLoader mImageLoader;

    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes, so the disk cache holds 50 MB.
     */
    private static final int DISC_CACHE_SIZE = 1024 * 1024 * 50;
    /**
     * 1000 * 300 = 300,000 ms, a five-minute read timeout; the connect timeout below is 5,000 ms.
     */
    private static final int READ_TIME_OUT = 1000 * 300;
    private static final int CONNECTION_TIME_OUT = 1000 * 5;
    private static final int THREAD_COUNT = 4;
    /**
     * Subtracted from Thread.NORM_PRIORITY (5), so loader threads run at priority 3, below normal.
     */
    private static final int PRIORITY = 2;

    private ImageLoaderUtils(Context context) {


        try {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(THREAD_COUNT)
                    .threadPriority(Thread.NORM_PRIORITY - PRIORITY).denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())
                    .diskCacheSize(DISC_CACHE_SIZE)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(getDefaultOptions()).imageDownloader(new BaseImageDownloader(context, CONNECTION_TIME_OUT, READ_TIME_OUT))
                    .writeDebugLogs().build();

            // Init must come before getInstance is stored, so the stored loader is already
            // configured when display calls reach it.
            ImageLoader.getInstance().init(config);
            mImageLoader = ImageLoader.getInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The defaults cache in memory and on disk and honor EXIF orientation. They scale to the exact
     * view size and decode as RGB_565 at 2 bytes per pixel. They also clear the view before each
     * load and fade the image in over 300 ms.
     */
    private DisplayImageOptions getDefaultOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options()).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        return options;
    }

    /**
     * Same as the defaults except that the displayer rounds corners by roundPix pixels and does
     * not fade. A new options object is built on every call.
     */
    public DisplayImageOptions getCornerOptions(int roundPix) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options()).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(roundPix)).build();
        return options;
    }

    /**
     * Double-checked locking. After the first call the context argument is ignored.
     */
    public static ImageLoaderUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ImageLoaderUtils.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoaderUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The null listener means no callbacks, and the configuration's default options apply.
     */
    public void displayImage(ImageView imageView, String url) {
        try {
            displayImage(imageView, url, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void displayImage(ImageView imageView, String url, ImageLoadingListener listener) {
        try {
            if (mImageLoader != null) {
                mImageLoader.displayImage(url, imageView, listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds fresh rounded-corner options for each request instead of using the defaults.
     */
    public void displayCornetImage(ImageView imageView, String url, int roundPix) {
        try {
            if (mImageLoader != null) {
                mImageLoader.displayImage(url, imageView, getCornerOptions(roundPix), null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * loadImageSync blocks the calling thread until the bitmap is decoded. It returns null when
     * loading fails or when the loader was never set, because the resulting NullPointerException
     * is caught.
     */
    public Bitmap loadImageAsyn(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = mImageLoader.loadImageSync(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 预加载图片
     */
    public void loadImage(String imageUrl, ImageLoadingListener imageLoadingListener) {
        // Loads into the caches without a target view and delivers the result only through the
        // listener.
        try {
            mImageLoader.loadImage(imageUrl, imageLoadingListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The no-op callbacks let a caller override just the events it needs.
     */
    public static class ImageloaderListenerImpl implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }
}
