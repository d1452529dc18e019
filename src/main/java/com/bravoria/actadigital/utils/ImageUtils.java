package com.bravoria.actadigital.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Frees the signature previews before a view gets a new image or the screen closes.
 */
public class ImageUtils {

    /**
     * Takes the image off the view and recycles its bitmap when the app drew it (mutable, as the
     * signature renderings are). Immutable bitmaps, such as resource placeholders, may be shared
     * through the resource cache and are left to the garbage collector.
     */
    public static void RecycleImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.isMutable() && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
