/*
 * Holds the string keys for values passed between screens and the integer request and result codes
 * for screens started for a result. It also offers static helpers that shrink or rotate images on
 * disk or in memory. resizeImage reads only an image's bounds, picks a sampling factor, decodes,
 * rescales to about MAX_SIZE pixels and writes a JPEG to the fixed path from getResizedImagePath.
 * resizeBitmap follows the same steps but returns the bitmap instead. The rotateImage overloads
 * turn an image about its centre: one overwrites the file, the other returns a new bitmap.
 */
package com.valradex.all.utils.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用来 发送startActivityForResult 里面的requestCode
 * 以及返回的resultCode，和页面间传递参数的键
 *
 */
public class ActivityUtil {


    /**
     * Keys are plain strings, so a sender and a receiver only match when both go through the same
     * constant; retyping the literal elsewhere risks a silent miss.
     */
    public static final String IMAGE_KEY = "cn.lifepie.image.key";

    public static final String LIST_POSITION_KEY = "cn.lifepie.list.index";

    public static final String TREND_TARGET_ID_KEY = "cn.lifepie.trend.target.id";


    /**
     * 从系统拍照返回时所携带的程式码
     */
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 201;

    /**
     * 用来标识收藏的位置的类型
     */
    public static final String LOCATION_COLLECT_TYPE_KEY = "cn.lifepie.location.collect.type";

    /**
     * 新浪微博登录携带的参数
     */
    public static final int SINAWB_LOGIN_REQUEST_CODE = 107;

    /**
     * 腾讯微博登录携带的参数
     */
    public static final int TENCENTWB_LOGIN_REQUEST_CODE = 108;

    /**
     * 百度登录携带的参数
     */
    public static final int BAIDU_LOGIN_REQUEST_CODE = 109;

    /**
     * 从系统选择图片携带的参数
     */
    public static final int SELECT_IMAGE_REQUEST_CODE = 200;

    /**
     * 登录携带的参数
     */
    public static final int LOGIN_REQUEST_CODE = 105;

    /**
     * 注册携带的参数
     */
    public static final int REGISTER_REQUEST_CODE = 104;
    /**
     * 选择“事”页面携带的 参数
     */
    public static final int PICK_ACTIVITY_REQUEST_CODE = 106;

    /**
     * 我要留言点评携带的参数
     */
    public static final int CREATE_COMMENT_REQUEST_CODE = 100;

    /**
     * 我要许愿携带的参数
     */
    public static final int CREATE_WISH_REQUEST_CODE = 101;

    /**
     * 我要发动态携带的参数
     */
    public static final int CREATE_TREND_REQUEST_CODE = 102;

    /**
     * 动态详细页面携带的参数
     */
    public static final int OPEN_TREND_REQUEST_CODE = 103;

    /**
     * 创建话题的参数
     */
    public static final int CREATE_TOPIC_REQUEST_CODE = 110;

    /**
     * These keys share one dotted prefix, so each full string must stay unique across the group,
     * or two extras put on the same intent would overwrite each other.
     */
    public static final String RESTAURANT_ID_KEY = "cn.lifepie.restaurant.id";

    public static final String COMMENT_PARENT_ID_INTENT_KEY = "cn.lifepie.commentParentId";

    public static final String COMMENT_TYPE_INTENT_KEY = "cn.lifepie.commentType";

    public static final String COMMENT_CONTENT_KEY = "cn.lifepie.comment.content";

    public static final String COMMENT_IMAGE_KEY = "cn.lifepie.comment.image";

    public static final String COMMENT_TIME_KEY = "cn.lifepie.comment.time";

    public static final String COMMENT_CREATOR_NAME_KEY = "cn.lifepie.comment.creator.name";

    public static final String COMMENT_CREATOR_ID_KEY = "cn.lifepie.comment.creator.id";

    public static final String COMMENT_CREATOR_IMAGE_KEY = "cn.lifepie.comment.creator.image";

    public static final String COMMENT_CREATOR_SEX_KEY = "cn.lifepie.comment.sex";

    public static final String TREND_TYPE_KEY = "cn.lifepie.trend.type";

    public static final String TREND_ID_KEY = "cn.lifepie.trend.id";

    public static final String TREND_REPLY_NUM_KEY = "cn.lifepie.trend.reply.num";

    public static final String TREND_SEARCH_KEY = "cn.lifepie.trend.search.key";

    public static final String RESTAURANT_SEARCH_KEY = "cn.lifepie.restaurant.key";

    public static final String TREND_TARGET_NAME_KEY = "cn.lifepie.trend.target.name";

    public static final String TREND_TARGET_TYPE_INTENT_KEY = "cn.lifepie.trend.target.type";

    public static final String TREND_LATITUDE_KEY = "cn.lifepie.trend.latitude";

    public static final String TREND_LONGITUDE_KEY = "cn.lifepie.trend.longitude";

    public static final String TREND_DISTANCE_KEY = "cn.lifepie.trend.distance";

    public static final String TREND_IS_FOCUS_KEY = "cn.lifepie.trend.isfocus";

    public static final String CINEMA_NAME_KEY = "cn.lifepie.cinema.name";

    public static final String CINEMA_ID_KEY = "cn.lifepie.cinema.id";

    public static final String CINEMA_DESCRIPTION_KEY = "cn.lifepie.cinema.description";

    public static final String CINEMA_ADDRESS_KEY = "cn.lifepie.ciname.address";

    public static final String CINEMA_PHONE_KEY = "cn.lifepie.cinema.phone";

    public static final String CINEMA_LATITUDE_KEY = "cn.lifepie.cinema.latidude";

    public static final String CINEMA_LONGITUDE_KEY = "cn.lifepie.cinema.longitude";

    public static final String CINEMA_IMAGE_KEY = "cn.lifepie.cinema.image";

    public static final String CINEMA_DISTANCE_KEY = "cn.lifepie.cinema.distance";

    public static final String MOVIE_ID_KEY = "cn.lifepie.movie.id";

    public static final String MOVIE_NAME_KEY = "cn.lifepie.movie.name";

    public static final String MOVIE_TIMELIST_KEY = "cn.lifepie.movie.timelist";

    public static final String USER_NAME_KEY = "cn.lifepie.user.name";

    public static final String USER_ID_KEY = "cn.lifepie.user.id";

    public static final String USER_TYPE_KEY = "cn.lifepie.user.type";

    public static final String LOCATION_NAME_KEY = "cn.lifepie.location.name";

    public static final String LOCATION_ADDRESS_KEY = "cn.lifepie.location.address";

    public static final String ASTRO_TARGET_ID_KEY = "cn.lifepie.astro.target.id";

    public static final String PLAZA_ID_KEY = "cn.lifepie.plaza.id";

    public static final String DISCOUNT_ID_KEY = "cn.lifepie.discount.id";

    public static final String TOPIC_ID_KEY = "cn.lifepie.topic.id";

    public static final String TOPIC_TITLE_KEY = "cn.lifepie.topic.title";

    public static final String STORY_ID_KEY = "cn.lifepie.story.id";

    public static final String FROM_SHAKE_KEY = "cn.lifepie.fromshake";

    public static final String SHAKE_TITLE_KEY = "cn.lifepie.shaketitle";
    public static final String SHAKE_TEXT_KEY = "cn.lifepie.shaketext";
    public static final String SHAKE_CONTENT_KEY = "cn.lifepie.shakecontent";

    /**
     * 添加本地微博账号携带的参数
     */
    public static final String BIND_TYPE_KEY = "cn.lifepie.bind.type";

    /**
     * 从其他页面跳转至本页面时携带的参数
     */
    public static final String REQUEST_CODE_KEY = "cn.lifepie.request.code";

    /**
     * 删除动态后返回携带的结果码
     */
    public static int DELETE_TREND_RESULT_CODE = 100;

    /***
     *注册成功后跳转到本地登录页面返回携带的结果码
     */
    public static int REGISTER_SUCCESSFUL_RESULT_CODE = 101;

    /**
     * 显示单张大图的dialog的id
     */
    public static final int IMAGE_DIALOG_ID = 1000;

    /**
     * 获取缩小后图片的保存地址
     */
    public static String getResizedImagePath() {
        // Fixed location on external storage that every resizeImage call overwrites, so a caller
        // must read or copy the file before the next resize.
        return "/sdcard/DCIM/resized_image.jpg";
    }

    /**
     * 缩小图片并保存到 getResizedImagePath()
     *
     * @param path 图片的存储位置
     * @return 是否成功
     */
    public static boolean resizeImage(String path) {

        // Starts false so the early exits and the IOException path report failure; only a
        // completed write sets it true.
        boolean ret = false;

        File input = new File(path);
        // A missing file returns false before any stream is opened.
        if (!input.exists())
            return ret;

        try {

            // 最大像素数
            final int MAX_SIZE = 922320;

            InputStream in = new FileInputStream(path);
            BitmapFactory.Options op = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight without
            // allocating pixels; the stream is then closed and a second one opened because this
            // one has been consumed.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, op);
            in.close();


            int scale = 1;
            // Finds the first integer scale at which the pixel count divided by scale squared is
            // at most MAX_SIZE. For a 2000x1500 image (3,000,000 pixels), scale 1 gives 3,000,000
            // and scale 2 gives 750,000, so the loop stops at 2. If the file cannot be decoded,
            // the bounds are -1 by -1, the product is 1 and the loop does not run.
            while (op.outWidth * op.outHeight * (1 / Math.pow(scale, 2)) > MAX_SIZE) {
                scale++;
            }


            InputStream in2 = new FileInputStream(path);
            Bitmap bitmap;
            if (scale > 1) {
                // Stepping back one keeps the requested sampling at a factor where the pixel count
                // was still above MAX_SIZE, so the exact resize that follows shrinks rather than
                // enlarges; in the 2000x1500 case the sample size becomes 1.
                scale--;
                op = new BitmapFactory.Options();
                op.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(in2, null, op);
                if (bitmap == null) { // 不是可解码的图片
                    in2.close();
                    return ret;
                }

                // 重新缩放
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();

                // Solves x*y = MAX_SIZE with x/y equal to the decoded aspect ratio: y =
                // sqrt(MAX_SIZE / (width/height)) and x = y*width/height. For 2000x1500 this gives
                // y ≈ 831.7 and x ≈ 1108.9, truncated to 1108x831, which is 920,748 pixels.
                double y = Math.sqrt(MAX_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x,
                        (int) y, true);
                // The sampled bitmap is recycled as soon as the scaled copy exists, releasing its
                // pixel memory before the JPEG is written.
                bitmap.recycle();
                bitmap = scaledBitmap;

                System.gc();
            } else {
                // Reached when the image already has at most MAX_SIZE pixels, so it is decoded at
                // full size and written without rescaling.
                bitmap = BitmapFactory.decodeStream(in2);
                if (bitmap == null) { // 不是可解码的图片
                    in2.close();
                    return ret;
                }
            }


            FileOutputStream out = new FileOutputStream(getResizedImagePath());
            // The output is JPEG at quality 50 whatever the input format, written to the shared
            // path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.close();

            in2.close();

            ret = true;
        } catch (IOException e) {
            // Only IOException is caught here; it is logged with an empty tag and the method
            // returns false.
            Log.e("", e.getMessage(), e);
        }


        return ret;
    }


    /**
     * Runs the same bounds, sampling and rescale steps as resizeImage, but returns the bitmap
     * instead of saving it. Null stands for a missing file or an IOException, and the caller owns
     * the returned bitmap.
     */
    public static Bitmap resizeBitmap(String path) {
        Bitmap bitmap = null;
        File input = new File(path);
        if (!input.exists())
            return bitmap;

        try {

            // 最大像素数
            final int MAX_SIZE = 922320;

            InputStream in = new FileInputStream(path);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, op);
            in.close();


            int scale = 1;
            while (op.outWidth * op.outHeight * (1 / Math.pow(scale, 2)) > MAX_SIZE) {
                scale++;
            }


            InputStream in2 = new FileInputStream(path);
            if (scale > 1) {
                scale--;
                op = new BitmapFactory.Options();
                op.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(in2, null, op);

                // 重新缩放
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();

                double y = Math.sqrt(MAX_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x,
                        (int) y, true);
                bitmap.recycle();
                bitmap = scaledBitmap;
                System.gc();
            } else {
                // Images at or below MAX_SIZE pixels are decoded at full size; a file that is not
                // an image yields null here.
                bitmap = BitmapFactory.decodeStream(in2);
            }
            in2.close();
        } catch (IOException e) {
            Log.e("", e.getMessage(), e);
            // Drops any partly built result so an I/O failure is reported as null.
            bitmap = null;
        }


        return bitmap;
    }


    /**
     * 传递不为0和360的角度 旋转图片
     *
     * @param path 图片的存储位置
     * @param angle 旋转角度
     * @return 是否成功
     */
    public static boolean rotateImage(String path, float angle) {

        // Returns false for a missing or undecodable file and on IOException; on success the
        // rotated image replaces the original file.
        boolean ret = false;

        File input = new File(path);
        if (!input.exists())
            return ret;

        try {


            InputStream in = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);

            in.close();
            if (bitmap == null)
                return ret; // 不是可解码的图片

            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            Matrix matrix = new Matrix();
            matrix.setTranslate(width / 2, height / 2);
            // The rotation pivots on the centre, and createBitmap sizes the result to the bounding
            // box of the rotated image: a 90-degree turn of a 400x300 bitmap yields 300x400.
            matrix.preRotate(angle, width / 2, height / 2);

            Bitmap copedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            bitmap.recycle();

            // Writes over the source path at JPEG quality 100, so the original bytes are replaced
            // by JPEG data even when the file was another format.
            FileOutputStream out = new FileOutputStream(path);
            copedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            // Both the decoded and the rotated bitmaps are recycled before returning, so no pixel
            // memory from this call is kept.
            copedBitmap.recycle();
            ret = true;
        } catch (IOException e) {
            Log.e("", e.getMessage(), e);
        }


        return ret;
    }


    /**
     * 传递不为0和360的角度 旋转图片
     *
     * @param bitmap 图片
     * @param angle 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateImage(Bitmap bitmap, float angle) {


        // Unlike the path overload, the input bitmap is not recycled here; the caller owns both it
        // and the returned bitmap and must recycle each when done.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        Matrix matrix = new Matrix();
        matrix.setTranslate(width / 2, height / 2);
        matrix.preRotate(angle, width / 2, height / 2);

        Bitmap copedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        return copedBitmap;
    }


}
