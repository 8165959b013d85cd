/*
 * Helpers for image and date screens: a click gate, a calendar dialog built from a date string,
 * and an upload step that turns local images into a JSON payload. uploadImages encodes on an
 * RxJava io thread through ImageEncoder and UiUtils.lastSegment, then delivers the JSON on the
 * Android main thread through ResponseParser.TextResultCallback.
 */
package com.ixrilia.slaughter.xcc.utils;

import android.content.Context;
import android.util.Log;

import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.UpLoadImgBean;
import com.ixrilia.slaughter.xcc.view.calendar.CalendarView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageUploader {
    /**
     * 决定是否触发点击监听，当前总是触发
     * @param flag 状态码
     * @return 是否触发点击监听
     */
    public static boolean isEnabled(int flag,Context context){
        // The flag and context are ignored, so the result is true for any input.
        return true;
    }

    /**
     * 根据时间创建dialog
     * @param context 上下文
     * @param yearMonthDay yyyy_MM_dd格式的时间
     * @return dialog
     */
    public static CalendarView createCalendarDialog(Context context, String yearMonthDay){
        CalendarView dialog=null;
        int year;
        int month;
        int day;
        // An empty string gives a dialog with year, month and day all 0. Otherwise the dashes are
        // stripped and the first eight characters are read as four year digits, two month digits
        // and two day digits, so the text must hold at least eight digits or parsing throws.
        if (!yearMonthDay.equals("")) {
            String time = yearMonthDay.replace("-", "");
            year = Integer.parseInt(time.substring(0, 4));
            month = Integer.parseInt(time.substring(4, 6));
            day = Integer.parseInt(time.substring(6, 8));
            dialog = new CalendarView(context,
                    com.ixrilia.slaughter.R.layout.breed_layout_calanler, -1, year, month, day);
        } else {
            dialog = new CalendarView(context, com.ixrilia.slaughter.R.layout.breed_layout_calanler,
                    -1, 0, 0, 0);
        }

        return dialog;
    }

    /**
     * 将图片由路径转换为base64，组装成json后回调
     *
     * @param list 源list
     * @param callback 请求结果监听
     */
    public static void uploadImages(List<ImageItem> list, final ResponseParser.TextResultCallback callback){
        // The list is emitted once. subscribeOn moves the map step to an io thread so bitmap
        // decoding and Base64 encoding stay off the UI thread, and observeOn brings the result
        // back to the main thread for the callback.
        Observable.just(list)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<ImageItem>, String>() {
                    @Override
                    public String call(List<ImageItem> imageItemList) {
                        return buildJson(imageItemList);
                    }
                    public String buildJson(List<ImageItem> imageItemList) {
                        List<UpLoadImgBean> picList = new ArrayList<>();
                        for (ImageItem imageItem : imageItemList) {
                            UpLoadImgBean bean = new UpLoadImgBean();
                            // Only items without a z_pic_url are encoded, and items that already
                            // have one are left out of the payload. An IOException skips just that
                            // image, so the JSON can hold fewer entries than the list, or be "[]".
                            if (imageItem.getZ_pic_url() == null) {
                                Log.v("rx_map","imageItem.sourcePath="+imageItem.sourcePath);
                                String s = null;
                                try {
                                    s = ImageEncoder.encodeBitmapToString(imageItem.sourcePath,
                                            1000);
                                    bean.setPicBytes(s);
                                    bean.setPicName(UiUtils.lastSegment(imageItem.sourcePath, "/"));
                                    picList.add(bean);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return new Gson().toJson(picList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // Any exception thrown in the map step, including runtime ones, ends up
                        // here and is reported as a fixed failure text.
                        callback.onFailure("请求失败");
                    }
                    @Override
                    public void onNext(String json) {
                        callback.onSuccess(json);
                    }
                });
    }
}
