/*
 * Uploads the pictures of one voucher one at a time. upload first strips the list. uploadNext then
 * loads the current picture as an encoded string, stores it in one of the picture fields chosen by
 * the UploadInfo type and position, and sends it with buildParams through the injected presenter.
 * Results passed to onFirstPair or onSecondPair either start the next picture or, once uploadIndex
 * reaches the list size, call the OnCompleteListener, so a failed picture does not stop the batch.
 * The picture fields are reset and uploadIndex advanced only inside uploadNext and its load
 * callback.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Context;

import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.CallbackContracts.DualCallback;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.util2.ImageUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 只支持一个vouid的多张图片上传,或一张图片上传
 */
public class UploadImgPresenter implements TwoArgCallback {

    private String logTag = "UpLoadImgModelLog";
    /**
     * Filled by UploadImgPresenterMembersInjector during the constructor's inject call; uploadNext
     * hands it each upload request together with an action label.
     */
    com.ixrilia.slaughter.base.Callback2 presenter;
    private List<QueryPicGzrbDetails.InfoBean> pictures;
    /**
     * Index of the next picture to load. It is incremented inside the load callback before the
     * request goes out, so after the last picture's result it equals pictures.size(), which is the
     * end test in both result handlers.
     */
    private int uploadIndex = 0;
    private Context context;
    //上传的图片数据
    private String picData = "";
    /**
     * Used only for type 2, where position picks which of these three fields carries the image
     * while picData stays empty.
     */
    private String salePic = "";
    private String contractPic = "";
    private String clientPic = "";
    private UploadInfo info;


    /**
     * Optional; every call site checks it for null, so without a listener the batch just ends
     * silently.
     */
    OnCompleteListener listener;

    //构造函数只传一个单据的图片
    public UploadImgPresenter(Context context, List<QueryPicGzrbDetails.InfoBean> pictures, UploadInfo info) {
        // The module receives this instance and the context, and inject fills the presenter field,
        // so this must run before any upload.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, context)).build().inject(this);
        this.context = context;
        this.pictures = pictures;
        this.info = info;
    }




    @Override
    public void onFirstPair(String result, String action) {

        // Status "200" moves the chain on, any other status is handled as a failed request; when
        // uploadIndex equals the list size, e.g. 3 of 3, the batch is done.
        CommonEntity entity = new Gson().fromJson(result, CommonEntity.class);
        String status = entity.getStatus();
        if (status.equals("200")) {
            if(uploadIndex==pictures.size()){
                Logger.log(logTag,"图片上传完毕");
                if(listener!=null)listener.onComplete();

            }else{
                uploadNext();
            }

        } else {
            // A non-200 status is passed on with the raw body, so a server-side failure still
            // advances to the next picture instead of stopping the batch.
            onSecondPair(result, action);
        }
    }

    @Override
    public void onSecondPair(String error, String action) {


        // Same end test as the success path. With 3 pictures, a failure on the third arrives with
        // uploadIndex 3 and completes the batch, while a failure on the first (index 1) moves on
        // to the second.
        if(uploadIndex==pictures.size()){
            Logger.log(logTag,"已经遍历完毕，但最后失败了");
            if(listener!=null)listener.onComplete();

        }else{
            uploadNext();
        }


    }


    public void upload(){

        if(pictures!=null){
            // The grid's add-item placeholder is removed first, so the size checks below count
            // only real pictures.
            pictures= PicGridAdapter.removeAddItem(pictures);
            if(pictures.size()==0){
                // An empty list completes at once without sending any request.
                if(listener!=null)listener.onComplete();
            }else{
                uploadNext();
            }
            Logger.log(logTag,"idKey="+info.getVouId());
        }


    }

    //图片上传要用的参数
    private Map<String, String> buildParams() {
        // Reads the logged-in user from God.sLogin, so login data must be loaded before upload is
        // called.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", info.getType());
        paramsMap.put("vou_id", info.getVouId());
        paramsMap.put("sUrid", God.sLogin.getInfo().getUsrid());
        paramsMap.put("sUname", God.sLogin.getInfo().getStaff_name());
        paramsMap.put("c_unitname_id_hs",God.sLogin.getInfo().getC_unitname_id_hs()+"");
        paramsMap.put("sUrid", God.sLogin.getInfo().getUsrid());
        paramsMap.put("c_unitname_hs",God.sLogin.getInfo().getC_unitname_hs());
        // Logged before any picture field is added, so the encoded image data never reaches the
        // log.
        Logger.log(logTag,paramsMap.toString());
        //类型为2时，客户、销售、合同图片一起上传
        if(info.getType().equals("2")){
            paramsMap.put("s_pic_client", clientPic);
            paramsMap.put("s_pic_sale", salePic);
            paramsMap.put("s_pic_contract", contractPic);

        }
        // Always sent; for type 2 it carries the empty string set by uploadNext.
        paramsMap.put("s_pic_byte", picData);

        return paramsMap;
    }


    public UploadImgPresenter setListener(OnCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    private void uploadNext(){
        // Clearing all four fields keeps the previous picture's image out of this request, since
        // each call sets only one field.
        picData = "";
        salePic = "";
        contractPic = "";
        clientPic = "";


        // onFirst receives the encoded image and onSecond an error, and each path increments
        // uploadIndex once before handing off.
        ImageUtil.loadEncodedImage(context, pictures.get(uploadIndex).getSourcePath(), new DualCallback() {
            @Override
            public void onFirst(String first) {
                String message = "";
                uploadIndex++;
                switch (info.getType()) {

                    case "1":
                        // The label uses the already incremented index, so it is 1-based: the
                        // first picture is numbered 1.
                        message = "工作日报第" + uploadIndex + "张图片";
                        picData = first;
                        break;

                    case "2":
                        // Position must be set through the three-argument UploadInfo constructor,
                        // because a null position makes equals throw here.
                        if (info.getPosition().equals("1")) {
                            message = "身份证第" + uploadIndex + "张图片";
                            clientPic = first;
                        }
                        if (info.getPosition().equals("2")) {
                            salePic = first;
                            message = "客户现场第" + uploadIndex + "张图片";
                        }
                        if (info.getPosition().equals("3")) {
                            contractPic = first;
                            message = "销售合同第" + uploadIndex + "张图片";
                        }
                        break;

                    case "3":
                        message = "签到第" + uploadIndex + "张图片";
                        picData = first;


                        break;

                    case "6":

                        message = "费用报销第" + uploadIndex + "张图片";
                        picData = first;

                        break;


                    case "5":


                        message = "差旅费报销第" + uploadIndex + "张图片";
                        picData = first;
                        break;

                    default:
                        break;


                }




                // Sends one request per picture. uploadNext is reached again only from upload or
                // the result handlers, so requests from one batch never overlap.
                presenter.onResponse(RetrofitManager.createService(context)
                        .uploadPicture(God.TOKEN, buildParams()), "uploadimgmodel@" + message);

            }

            @Override
            public void onSecond(String second) {
                // A failed load still counts as a consumed picture, so the batch skips it and
                // continues.
                uploadIndex++;
                onSecondPair(second, "uploadimgmodel");
            }
        });



    }


     /**
      * type selects the parameter layout and log label, vouId identifies the voucher, and position
      * is read only for type 2.
      */
     public static  class UploadInfo{
         String type;
         String vouId ;
         String position;//图片类别：1身份证 2客户现场 3销售合同
        public UploadInfo(String type,String position, String vouId) {
            this.type = type;
            this.position = position;
            this.vouId = vouId;
        }

        /**
         * Leaves position null, so it suits only types other than 2.
         */
        public UploadInfo(String type, String vouId) {
            this.type = type;
            this.vouId = vouId;
        }

        public String getType() {
            return type;
        }




        public String getVouId() {
            return vouId;
        }



        public String getPosition() {
            return position;
        }
    }


    /**
     * Called when the list is empty or after the last picture's result, whether that result
     * succeeded or failed.
     */
    public interface OnCompleteListener{
        void onComplete();
    }



}
