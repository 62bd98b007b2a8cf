package com.selvivio.nearmeplaces.utils.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads a picture from a URL off the main thread (through Glide) and shows it in an ImageView,
 * cropped to a circle.
 */
public class ImageLoaderCircle {

    private Context context;

    public ImageLoaderCircle(Context context) {
        this.context = context;
    }

    /**
     * The last argument is kept for the callers; every picture is shown the same way.
     */
    public void DisplayImage(String url, final ImageView imageView, int type) {
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circular.setCircular(true);
                imageView.setImageDrawable(circular);
            }
        });
    }
}
