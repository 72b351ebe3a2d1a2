/*
 * Shrinks images while decoding them and converts bitmaps to PNG bytes, either as an array or as
 * an in-memory input stream.
 */
package com.valradex.all.utils.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valradex.all.utils.log.IWLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩类
 *
 */
public class ZipImageUtils {

    /**** Compress by inSampleSize ************/
    public static Bitmap revitionImageSize(Context ctx, String path, int size)
            throws IOException
    {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        op.inSampleSize = 2;
        op.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(path, op);// 只读取尺寸，不生成位图
        int i = 0;
        while (true) {
            // Finds the smallest i for which both dimensions shifted right by i fit within size,
            // then samples by 2^i. A 3000x2000 file with size 800 stops at i=2 (750x500) and
            // decodes at inSampleSize 4.
            if ((op.outWidth >> i <= size) && (op.outHeight >> i <= size)) {
                break;
            }
            i += 1;
        }
        op.inSampleSize = (int) Math.pow(2.0, i);
        op.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, op);
    }

    public static byte[] Bitmap2Bytes(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored and the bytes hold the full image.
        bm.compress(Bitmap.CompressFormat.PNG, 100,baos);//第二个参数取值是0-100.为存储的图片质量。
        IWLog.i("baos","baosize="+baos.toByteArray().length);
        return baos.toByteArray();
    }

    public static InputStream Bitmap2IS(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);//第二个参数取值是0-100.为存储的图片质量。
        // The whole PNG is held in memory before the stream is returned.
        InputStream sbs = new ByteArrayInputStream(baos.toByteArray());
        return sbs;
    }
}
