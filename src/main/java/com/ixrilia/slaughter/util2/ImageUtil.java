/*
 * Turns a photo on disk into an encoded text string of a watermarked PNG. decodeSampled shrinks
 * the photo by a power of two to fit a size limit. drawCentered copies it and paints the pic_water
 * drawable over its middle. encodeWatermarked compresses the result to PNG and encodes the bytes
 * with Base64Encoder. loadEncodedImage runs that chain on the RxJava io scheduler and reports the
 * string, or a failure text, through DualCallback on the main thread.
 */
package com.ixrilia.slaughter.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.common.CallbackContracts.DualCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageUtil {


 /**
  * Runs encodeWatermarked with a 1200-pixel limit off the main thread. The string arrives through
  * onFirst, and any failure through onSecond with a fixed message.
  */
 public static void loadEncodedImage(final Context context, final String path,
                            final DualCallback callback) {


        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return encode(s);
                    }

                    // Ignores s and encodes the captured path. An IOException is passed on as an
                    // error.
                    public String encode(String s) {

                        String targetPathname = "";
                        try {
                            targetPathname = encodeWatermarked(context,path,1200);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }


                        return targetPathname;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onSecond("请求失败");
                    }


                    @Override
                    public void onNext(String s) {
                        callback.onFirst(s);
                        Log.v("rx_map", "pciData=" + s);
                    }
                });
    }


    /**
     * Picks the smallest power-of-two sample size that brings both sides within maxSize. For a
     * 4000x3000 photo and maxSize 1200, shifts 0 and 1 leave widths of 4000 and 2000, still too
     * large, while shift 2 gives 1000x750, so scale is 4.
     */
    public static Bitmap decodeSampled(String path, int maxSize) throws IOException {
        int size=0;
        InputStream in = new FileInputStream(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. It consumes
        // the stream, which is why a second FileInputStream is opened.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int scale = 0;//size (0,1,2) = scale(1,2,4)
        while ((options.outWidth >> size) > maxSize
                || (options.outHeight >> size) > maxSize) {
            size += 1;
        }
        in = new FileInputStream(path);
        scale = (int) Math.pow(2, size);
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel and no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }


    /**
     * Returns the encoded PNG of the photo with the watermark drawn over it. The file at
     * srcPathname is only read.
     */
    public static String encodeWatermarked(Context context, String srcPathname,int maxSize) throws IOException {

        Bitmap bmCamera = decodeSampled(srcPathname, maxSize);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_water);// 待合成的图
        Bitmap canvas = ImageUtil.drawCentered(bmCamera, bm);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        canvas.compress(Bitmap.CompressFormat.PNG, 100, bos);

        byte[] bytes = bos.toByteArray();
        Base64Encoder b64 = new Base64Encoder();
        return new StringBuffer().append(b64.encodeBytes(bytes)).toString();

    }
    /**
     * Offsets use integer division and turn negative when the watermark is larger than the photo,
     * leaving it overhanging equally on each side. A 1200x900 photo and a 400x200 mark give left
     * 400 and top 350.
     */
    public static Bitmap drawCentered(Bitmap bitmap, Bitmap bm) {
        int left = (bitmap.getWidth() - bm.getWidth()) / 2;
        int top = (bitmap.getHeight() - bm.getHeight()) / 2;
        return drawAt(bitmap, bm, left, top);
    }





    /**
     * Draws onto a new ARGB_8888 bitmap the size of bitmap, leaving both inputs unchanged. It
     * returns null when bitmap is null.
     */
    private static Bitmap drawAt(Bitmap bitmap, Bitmap bm, int left, int top) {
        Bitmap tempBitmap = null;

        if (bitmap != null) {
            tempBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tempBitmap);

            canvas.drawBitmap(bitmap, 0.0F, 0.0F, (Paint) null);
            canvas.drawBitmap(bm, left, top, (Paint) null);
            canvas.save(31);
            canvas.restore();
        }

        return tempBitmap;
    }



}
