/*
 * Turns image sources into Bitmaps and shows report covers in an ImageView. Base64 text,
 * optionally carrying a JPEG or PNG data-URI prefix, and image files are decoded with
 * BitmapFactory, and two helpers first read only the image bounds so that a sample size can shrink
 * large images. The cover method tries, in order, a local cover file, a bundled drawable, a cached
 * Base64 image from IFCacheManager and finally a server request through IFNetworkHelper, stopping
 * at the first source that yields a bitmap.
 */
package com.fr.android.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.fr.android.app.IFLoginInfo;
import com.fr.android.app.utils.IFFileDealer;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFNetworkHelper;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IFImageHelper {

    /**
     * Image URLs shorter than this count as absent, so the cover file saved on the device is tried
     * first.
     */
    private static final int MIN_URL_LENGTH = 5;


    /**
     * Edge length in pixels above which a bitmap decoded from a file is sampled down.
     */
    private static final int FINE_SIZE = 600;
    /**
     * 由文件路径得到的bitmap应该保持在一定的尺寸范围内
     * @param path 路径
     * @return bitmap
     */
    public static Bitmap createFineBitmapWithString(String path){
        if(IFStringUtils.isEmpty(path)){
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        // A bounds-only pass fills outWidth and outHeight without allocating pixels, and the
        // sample size is chosen from them before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 1300x700 image gives ratios 2 and 1, so inSampleSize becomes 3 and the result
        // is about 433x233. The +1 means a 601-pixel side is already halved, while a side of
        // exactly 600 is kept at full size.
        if (options.outHeight > FINE_SIZE || options.outWidth > FINE_SIZE) {
            final int heightRatio = options.outHeight / FINE_SIZE;
            final int widthRatio = options.outWidth / FINE_SIZE;

            int sampleSize = Math.max(heightRatio, widthRatio);
            options.inSampleSize = sampleSize + 1;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 将Base64字符串按所需尺寸采样解码为bitmap，解码失败时返回null
     * @param string string
     * @param reqWidth reqWidth
     * @param reqHeight reqHeight
     * @return Bitmap
     */
    public static Bitmap createBitmapDecodeWithSampleSize(String string, int reqWidth, int reqHeight){
        Bitmap bitmap = null;
        try {
            // No data-URI prefix is removed here. An invalid Base64 string throws
            // IllegalArgumentException, which is logged, and the method then returns null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap =  BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);
            options.inJustDecodeBounds = false;
            bitmap =  BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }catch (Exception e){
            IFLogger.error("Error in createBitmapDecodeWithSampleSize: " + e.getLocalizedMessage());
        }

        return bitmap;
    }

    /**
     * Picks the sample factor from the shorter side. For a 2000x1000 image and a 200x200 request,
     * width exceeds height, so the result is round(1000 / 200) = 5. Rounding gives 0 when the
     * shorter side is under half the request, and BitmapFactory treats 0 like 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return inSampleSize;
    }

    public static Bitmap createBitmapFromString(String base64String) {
        Bitmap bitmap = null;
        if (IFStringUtils.isNotBlank(base64String)) {
            try {
                // Any data-URI prefix is stripped before decoding. A failed decode is logged and
                // null is returned, as it is for blank input.
                byte[] bytes = Base64.decode(removeDataURIHead(base64String), Base64.DEFAULT);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (Exception e) {
                IFLogger.error("Error in creaateDrawable: " + e.getLocalizedMessage());
            }
        }
        return bitmap;
    }

    /**
     * Removes the JPEG and PNG Base64 data-URI prefixes wherever they occur in the string; any
     * other prefix stays in place.
     */
    private static String removeDataURIHead(String string) {
        if (IFStringUtils.isNotEmpty(string)) {
            string = string.replace("data:image/jpeg;base64,", "");
            string = string.replace("data:image/png;base64,", "");
        }

        return string;
    }

    /**
     * imageUrl must not be null, because its length is read before any other check.
     */
    public static void initCorverBitmap4CircleImageView(Context context, ImageView imageView, String imageUrl, String reportId) {
        imageView.setImageBitmap(null);
        // A short URL together with a report id points to a cover file saved on the device. If
        // that file cannot be read or decoded, the method falls through to the other sources.
        if(imageUrl.length() < MIN_URL_LENGTH && IFStringUtils.isNotEmpty(reportId)){
            File file = IFFileDealer.getCover(context,reportId);
            if (file.canRead()) {
                Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
                if (bmp != null) {
                    imageView.setImageBitmap(bmp);

                    return;
                }
            }
        }

        if(IFStringUtils.isEmpty(imageUrl)) {
            imageView.setImageBitmap(((BitmapDrawable)IFResourceUtil.getDrawableById(context,"a")).getBitmap());
            return;
        }

        try {
            // imageUrl is first looked up as the name of a bundled drawable. When that lookup
            // throws, the cover comes from the cache or from the server instead.
            imageView.setImageBitmap(((BitmapDrawable)IFResourceUtil.getDrawableById(context,imageUrl)).getBitmap());
        }catch (Exception e){
            final IFCacheManager cacheDB = new IFCacheManager(context);
            JSONObject cache =  cacheDB.getCoverById(reportId);

            // The cached Base64 image is used only when it was stored for this same URL.
            // Otherwise, or if it fails to decode, the cover is downloaded.
            String cacheurl = cache.optString("url", "");
            if (IFStringUtils.isNotEmpty(cacheurl)) {
                if (IFComparatorUtils.equals(cacheurl, imageUrl)) {
                    String cacheimg = cache.optString("image", "");
                    // The cached image is decoded at a sample size aimed at about 100 dp square,
                    // so a large cover does not take full-size memory.
                    int size = IFHelper.dip2px(context, 100.0F);
                    Bitmap bitmap = createBitmapDecodeWithSampleSize(cacheimg, size, size);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        loadCoverWithUrl(context, imageView, imageUrl);
                    }
                } else {
                    loadCoverWithUrl(context, imageView, imageUrl);
                }
            } else {
                loadCoverWithUrl(context, imageView, imageUrl);
            }

            // The cache database is closed after the lookup, whichever branch ran.
            cacheDB.closeDB();
        }
    }

    /**
     * Shows the defaultcover2x placeholder until the request finishes. Both callbacks replace the
     * placeholder with the final bitmap; the placeholder is shared and is not recycled.
     */
    private static void loadCoverWithUrl(final Context context, final ImageView imageView,final String templateId) {
        imageView.setImageBitmap(null);
        final Bitmap tmpBitmap = ((BitmapDrawable)IFResourceUtil.getDrawableById(context,"defaultcover2x")).getBitmap();
        imageView.setImageBitmap(tmpBitmap);
        // The server receives the value under the key id, for the fs_mobile_main action
        // get_report_cover.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("id",templateId);
        IFNetworkHelper.loadBitmap(imageView, IFLoginInfo.getInstance(context).getServerUrl(), "fs_mobile_main", "get_report_cover",parameters, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                // On failure the drawable named a replaces the placeholder.
                imageView.setImageBitmap(((BitmapDrawable)IFResourceUtil.getDrawableById(context,"a")).getBitmap());
            }
        },context);
    }
}
