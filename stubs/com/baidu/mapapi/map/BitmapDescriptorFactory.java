// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map). No real library code: makes marker icons with Android's own BitmapFactory.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new BitmapDescriptor(bitmap) : null;
    }

    /** Needs SDKInitializer.initialize first, for the context. */
    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getContext();
        return context != null ? fromBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId)) : null;
    }

    /** Needs SDKInitializer.initialize first, for the context. */
    public static BitmapDescriptor fromAsset(String assetName) {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(view.getMeasuredWidth(), 1);
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
