/*
 * Lets the user attach up to three pictures in each of three categories, types 1, 2 and 3. Each
 * category has its own grid, backed by a list that starts as the matching AppPaths static list. An
 * EventFlags event from the event bus selects the category, and its enabled flag chooses between
 * opening ImageBucketChooseActivity to pick from the gallery and starting the camera.
 * onActivityResult then adds the result to that category's list and refreshes its adapter.
 * currentType and capturePath carry the choice across the external activity, so they are also
 * saved and restored with instance state.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.ImagePickerAdapter;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.grpt.event.EventFlags;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.SdCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImgSelectActivity extends BaseActivity implements TwoArgCallback
{
     private String capturePath;
     private GridViewForS gridSfz,gridKhxc,gridXsht;
     private ImagePickerAdapter sfzAdapter, khxcAdapter, xshtAdapter;
     /**
      * These start out as the same list objects as the AppPaths lists that ImageZoomActivity opens
      * for imgtype 1, 2 and 3.
      */
     private List<ImageItem> sfzImages = AppPaths.sfzImageList, khxcImages = AppPaths.khxcImageList, xshtImages = AppPaths.xshtImageList;
     /**
      * Category the last event came from: 1, 2 or 3, matching the type passed to each
      * ImagePickerAdapter.
      */
     private int currentType = 0;

     @Override
     public void initData(Bundle bundle) {
          // Registered here and unregistered in onDestroy; onEventImg receives events only in
          // between.
          EventBus.getDefault().register(this);

          gridSfz = (GridViewForS) findViewById(R.id.gridSfz);
          gridKhxc = (GridViewForS) findViewById(R.id.gridKhxc);
          gridXsht = (GridViewForS) findViewById(R.id.gridXsht);
     }

     @Override
     protected int getLayoutId() {
          return R.layout.activity_img_select;
     }

     @Override
     protected void initViews() {
          setTitleBar("图片选择", 0);

          List<ImageItem> list=new ArrayList<ImageItem>();
          // Each field is replaced by the list ensureAddIcon returns, and the adapter is built on
          // that list, so later additions to the field reach the grid through setData.
          sfzImages = ImagePickerAdapter.ensureAddIcon(sfzImages);
          sfzAdapter=new ImagePickerAdapter(this,R.layout.item_gv_img_pick,1,sfzImages);
          gridSfz.setAdapter(sfzAdapter);

          khxcImages = ImagePickerAdapter.ensureAddIcon(khxcImages);
          khxcAdapter=new ImagePickerAdapter(this,R.layout.item_gv_img_pick,2,khxcImages);
          gridKhxc.setAdapter(khxcAdapter);

          xshtImages = ImagePickerAdapter.ensureAddIcon(xshtImages);
          xshtAdapter=new ImagePickerAdapter(this,R.layout.item_gv_img_pick,3,xshtImages);
          gridXsht.setAdapter(xshtAdapter);

     }

     @Override
     protected void initListeners() {

     }

     public void commit(View view) {

     }

     @Override
     public void onFirstPair(String first, String second) {

     }

     @Override
     public void onSecondPair(String first, String second) {

     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
          // Empties the lists so picked images do not carry over to the next visit. While these
          // are still the AppPaths lists, this also empties what ImageZoomActivity reads.
          sfzImages.clear();
          khxcImages.clear();
          xshtImages.clear();
          EventBus.getDefault().unregister(this);
     }

     @Override
     protected void onSaveInstanceState(Bundle outState) {
          super.onSaveInstanceState(outState);
          // Kept so that if this activity is re-created while the camera or gallery is open,
          // onActivityResult still knows the file path and the target grid.
          outState.putString("capturePath", capturePath);
          outState.putInt("currentType", currentType);
     }

     @Override
     protected void onRestoreInstanceState(Bundle savedInstanceState) {
          super.onRestoreInstanceState(savedInstanceState);
          capturePath = savedInstanceState.getString("capturePath");
          currentType = savedInstanceState.getInt("currentType", 0);
     }

     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onEventImg(EventFlags flags) {
          // getCount carries the category; isEnabled chooses the gallery when true and the camera
          // when false.
          currentType = flags.getCount();
          if (flags.isEnabled()) {
               Intent intent = new Intent(this, ImageBucketChooseActivity.class);
               if (currentType == 1) {
                    // The picker is told how many more pictures this category can take.
                    intent.putExtra("can_add_image_size", countRemaining(sfzImages));
               }
               if (currentType == 2) {
                    intent.putExtra("can_add_image_size", countRemaining(khxcImages));
               }
               if (currentType == 3) {
                    intent.putExtra("can_add_image_size", countRemaining(xshtImages));
               }
               setResult(RESULT_OK, intent);
               // Request code 149 is handled as a gallery result in onActivityResult.
               startActivityForResult(intent, 149);
          } else {
               try {
                    //判断是否可用
                    if (!SdCardUtil.isAvailable()) {
                         Toast.makeText(this, "检测到SD卡不可用", Toast.LENGTH_LONG).show();
                    } else {
                         // The image directory is created on demand before the camera is asked to
                         // write into it.
                         File fl = new File(AppPaths.imageDirPath);
                         if (!fl.exists())
                              fl.mkdirs();
                         // A random UUID file name keeps each capture from overwriting an earlier
                         // one. The path is stored because the camera returns the picture only in
                         // that file.
                         capturePath = AppPaths.imageDirPath + UUID.randomUUID().toString() + ".jpg";
                         Logger.log(logTag, "path=" + capturePath);
                         Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                         intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                         startActivityForResult(intent, 123);
                    }
               } catch (Exception e) {
                    // Any exception while preparing or starting the camera is reported with a
                    // single message.
                    Toast.makeText(this, "摄像头不可用", Toast.LENGTH_LONG).show();
               }
          }
     }

     //计算可添加的数量
     private int countRemaining(List<ImageItem> list) {
          int total = 0;
          // The cap is three pictures. When the list holds the add-icon entry, that entry is
          // counted in size, so the total is raised by one. Example: two photos plus the icon
          // gives 4 - 3 = 1, while four entries without the icon gives -1, clamped to 0.
          if (ImagePickerAdapter.containsAddIcon(list)) {
               total = 3 + 1;
          } else {
               total = 3;
          }
          total -= list.size();
          return total < 0 ? 0 : total;
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data)
     {
          super.onActivityResult(requestCode, resultCode, data);
          switch (requestCode)
          {
               case 123://相机
                    if (resultCode == RESULT_OK)
                    {
                         // The camera file is added only when the capture was confirmed and a path
                         // was recorded.
                         if (capturePath != null && !capturePath.equals(""))
                         {
                              ImageItem imageItem = new ImageItem();
                              imageItem.sourcePath = capturePath;
                              if (currentType == 1) {
                                   sfzAdapter.setData(ImagePickerAdapter.withAddIcon(sfzImages, capturePath));
                              }
                              if (currentType == 2) {
                                   khxcAdapter.setData(ImagePickerAdapter.withAddIcon(khxcImages,capturePath));
                              }
                              if (currentType == 3) {
                                   xshtAdapter.setData(ImagePickerAdapter.withAddIcon(xshtImages,capturePath));
                              }
                         }
                    }
                    break;

               case 149:
                    // Only the presence of data is checked here. The returned "image_list_return"
                    // list is appended to the category's list, and withAddIcon with an empty path
                    // builds the grid data again.
                    if (data != null)
                    {
                         if (currentType == 1) {
                              sfzImages.addAll((List<ImageItem>) data.getSerializableExtra("image_list_return"));
                              sfzAdapter.setData(ImagePickerAdapter.withAddIcon(sfzImages, ""));
                         }
                         if (currentType == 2) {
                              khxcImages.addAll((List<ImageItem>) data.getSerializableExtra("image_list_return"));
                              khxcAdapter.setData(ImagePickerAdapter.withAddIcon(khxcImages, ""));
                         }
                         if (currentType == 3) {
                              xshtImages.addAll((List<ImageItem>) data.getSerializableExtra("image_list_return"));
                              xshtAdapter.setData(ImagePickerAdapter.withAddIcon(xshtImages, ""));
                         }
                    }
                    break;
          }
     }
}
