package com.jp.commonsdk.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.jp.commonsdk.base.utils.ImageLoaderUtils;
import com.talnenix.testsupport.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes an 8x8 single-colour PNG as icon.png in the cache directory, overwriting any earlier
     * copy. It returns the file, so each test works on a real, decodable image.
     */
    private File writeImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1565C0);
        File file = new File(context.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void loadsALocalImageAndGivesNullForAMissingOne() throws Exception {
        ImageLoaderUtils loader = ImageLoaderUtils.getInstance(context);
        File file = writeImage();
        // Both calls are judged by their return value: non-null for the written PNG, null for a
        // path that was never written.
        assertNotNull(loader.loadImageAsyn("file://" + file.getAbsolutePath()));
        assertNull(loader.loadImageAsyn("file://" + new File(context.getCacheDir(), "missing.png").getAbsolutePath()));
    }

    @Test
    public void displaysALocalImageInAView() throws Exception {
        ImageView view = new ImageView(context);
        ImageLoaderUtils.getInstance(context).displayImage(view, "file://" + writeImage().getAbsolutePath());
        // The view is polled, because displayImage sets the drawable after it returns.
        SdkTestSupport.waitFor("image displayed", () -> view.getDrawable() != null);
    }
}
