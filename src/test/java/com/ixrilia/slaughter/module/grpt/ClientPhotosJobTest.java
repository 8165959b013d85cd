package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoUploadActivity;
import com.ixrilia.slaughter.module.grpt.activity.ImageBucketChooseActivity;
import com.ixrilia.slaughter.module.grpt.activity.ImageChooseActivity;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import com.ixrilia.slaughter.image.album.ImageBucketHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * P13, P16: 个人平台 → 客户信息 → 图片上传 takes a photo from the album and uploads it; the row's
 * pictures then show it, and deleting it there removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientPhotosJobTest {

    /** The phone's album: one photo in 相机. */
    public static class Album extends ContentProvider {
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"1", photo, "b1", "相机"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The album readers are process-wide singletons that keep the first test's resolver and
     * albums; each test process here is a fresh phone, so they are dropped around this test.
     */
    @Before
    @After
    public void forgetAlbums() throws Exception {
        for (Class<?> c : new Class<?>[]{ImageBucketHelper.class, ImageBucketManager.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Hands the result the picker screen set back to the screen that started it. */
    private static void returnTo(Activity caller, Intent started, Activity picker) {
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void albumPhotoIsUploadedShownAndDeleted() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Album.photo = file.getPath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        OfficeJobs.signIn("zhangsan");
        final CustomInfoActivity clients = OfficeJobs.open(CustomInfoActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 7));
        OfficeJobs.waitFor(() -> clients.findViewById(R.id.img_location) != null);
        clients.findViewById(R.id.img_upload).performClick();
        final CustomInfoUploadActivity upload = OfficeJobs.open(CustomInfoUploadActivity.class, OfficeJobs.started(clients));

        // The id-card grid's add tile, then 相册 in the dialog.
        AdapterView<?> idCards = (AdapterView<?>) upload.findViewById(R.id.gridSfz);
        idCards.getChildAt(0).findViewById(R.id.item_grid_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Intent toAlbums = OfficeJobs.started(upload);
        ImageBucketChooseActivity albums = OfficeJobs.open(ImageBucketChooseActivity.class, toAlbums);
        AdapterView<?> albumList = (AdapterView<?>) albums.findViewById(R.id.listview);
        albumList.performItemClick(albumList.getChildAt(0), 0, 0);
        Intent toPhotos = OfficeJobs.started(albums);
        ImageChooseActivity photos = OfficeJobs.open(ImageChooseActivity.class, toPhotos);
        AdapterView<?> photoGrid = (AdapterView<?>) photos.findViewById(R.id.gridview);
        photoGrid.performItemClick(photoGrid.getChildAt(0), 0, 0);
        photos.findViewById(R.id.finish_btn).performClick();
        returnTo(albums, toPhotos, photos);
        returnTo(upload, toAlbums, albums);

        upload.findViewById(R.id.btn_commit).performClick();
        OfficeJobs.waitFor(upload::isFinishing);
        assertEquals("图片上传完成", OfficeJobs.latestToast());

        clients.findViewById(R.id.img_pic).performClick();
        OfficeJobs.waitFor(() -> shadowOf(clients).peekNextStartedActivity() != null);
        final PicImgGridActivity pictures = OfficeJobs.open(PicImgGridActivity.class, OfficeJobs.started(clients));
        final AdapterView<?> grid = (AdapterView<?>) pictures.findViewById(R.id.gv_img_show);
        assertEquals(1, grid.getAdapter().getCount());

        // A long press shows the delete marks.
        grid.getChildAt(0).findViewById(R.id.item_grid_image).performLongClick();
        OfficeJobs.waitFor(() -> grid.getChildAt(0).findViewById(R.id.img_delete_mark).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.img_delete_mark).performClick();
        OfficeJobs.waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals("删除成功", OfficeJobs.latestToast());
        assertTrue(grid.getAdapter().isEmpty());
    }
}
