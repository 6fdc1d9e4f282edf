package com.dalrario.android.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dalrario.android.base.AppController;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

/**
 * Loads people's pictures into image views with Volley.
 */
public class ImageWrapper {

    /**
     * Shows the placeholder at once, then the picture: an absolute address as it is, any other
     * under IMAGE_BASE_URL. The key tags the request; circle crops the picture to a circle.
     */
    public static void detailDisplayImage(final ImageView imageView, String picture, String key, int placeholder,
                                          final boolean circle) {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        if (Utils.isBlank(picture)) {
            return;
        }
        String url = picture.startsWith("http") ? picture : Constants.IMAGE_BASE_URL + picture;
        load(url, key, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (circle) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                    drawable.setCircular(true);
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Shows the picture at url blurred: scaled down to an eighth and back up with filtering.
     */
    public static void getBlurImage(String url, final ImageView imageView, Activity activity) {
        load(url, Constants.Pref.IMAGE_KEY, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
                        Math.max(1, bitmap.getHeight() / 8), true);
                imageView.setImageBitmap(Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true));
            }
        });
    }

    private static void load(String url, String key, Response.Listener<Bitmap> listener) {
        ImageRequest request = new ImageRequest(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE,
                Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // the placeholder stays
            }
        });
        request.setTag(key);
        AppController.getInstance().addToRequestQueue(request);
    }
}
