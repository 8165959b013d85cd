package com.ixrilia.slaughter.xcc.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.util2.ImageUtil;
import com.ixrilia.slaughter.util2.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageEncoder {

    /**
     * 根据文件路径将图片转成Base64字符串
     *
     * @param filePath 文件路径
     * @return Base64字符串
     */
    public static String encodeBitmapToString(String filePath, int maxSize) throws IOException {

        //压缩图片
        Bitmap bitmap = ImageUtil.decodeSampled(filePath, maxSize);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; output size is bounded only by
        // the maxSize passed to decodeSampled.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        Base64Encoder encoder = new Base64Encoder();
        StringBuffer buf = new StringBuffer();
        buf.append(encoder.encode(bytes));
        return buf.toString();
    }

    /**
     * Returns false and logs whenever the storage state is anything other than MEDIA_MOUNTED,
     * including a read-only mount.
     */
    public static boolean isSdCardMounted() {
        boolean isSdCardAvaiable = true;

        // Check whether SDCard is mounted and writeable right now.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            isSdCardAvaiable = false;
            DebugLog.log("SD card is not avaiable/writeable right now.");
        }

        return isSdCardAvaiable;
    }
}
