package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.CustomEditActivity;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoUploadActivity;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;

import com.ixrilia.slaughter.image.album.ImageBucketHelper;
import com.ixrilia.slaughter.ui.ItemLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/**
 * 个人平台 → 客户信息 → 图片上传 takes a photo from the album and uploads it; the
 * client can then be edited (修改); the row's pictures show the photo (decoded from the bytes the
 * picture host serves: native graphics), and deleting it there removes it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClientPhotosJobTest {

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

    @Test
    public void albumPhotoIsUploadedShownAndDeleted() throws Exception {
        OfficeJobs.albumWithOnePhoto();
        OfficeJobs.signIn("zhangsan");
        final CustomInfoActivity clients = OfficeJobs.open(CustomInfoActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 7));
        OfficeJobs.waitFor(() -> clients.findViewById(R.id.img_location) != null);
        // The area header (南区) starts right of the expand arrow the list draws, clear of it; no empty box takes room under it.
        OfficeJobs.clearsArrow((ExpandableListView) clients.findViewById(R.id.xListview),
                OfficeJobs.reachable((TextView) clients.findViewById(R.id.list_group_string)));
        assertEquals(0, clients.findViewById(R.id.list_group_img).getHeight());
        OfficeJobs.tap(clients.findViewById(R.id.img_upload));
        final CustomInfoUploadActivity upload = OfficeJobs.open(CustomInfoUploadActivity.class, OfficeJobs.started(clients));

        // Each grid is captioned, right above it, with what it uploads.
        String[] captions = {"身份证图片", "现场图片", "合同图片"};
        int[] grids = {R.id.gridSfz, R.id.gridKhxc, R.id.gridXsht};
        for (int i = 0; i < grids.length; i++) {
            TextView caption = OfficeJobs.reachable(OfficeJobs.findText(upload.getWindow().getDecorView(), captions[i]));
            ViewGroup form = (ViewGroup) caption.getParent();
            assertEquals(grids[i], form.getChildAt(form.indexOfChild(caption) + 1).getId());
        }

        // The id-card grid's add tile, then 相册 in the dialog.
        AdapterView<?> idCards = (AdapterView<?>) upload.findViewById(R.id.gridSfz);
        OfficeJobs.tap(idCards.getChildAt(0).findViewById(R.id.item_grid_image));
        OfficeJobs.readsOnBody((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.photo));
        OfficeJobs.pickFromAlbum(upload);
        // The photo and the add tile for the next share a row.
        OfficeJobs.waitFor(() -> idCards.getChildCount() == 2 && !idCards.isLayoutRequested());
        assertEquals(idCards.getChildAt(0).getTop(), OfficeJobs.reachable(idCards.getChildAt(1)).getTop());

        // 提交 is below the photos: the form scrolls down to it, whole on the screen.
        View commit = upload.findViewById(R.id.btn_commit);
        OfficeJobs.scrollTo(commit);
        OfficeJobs.tap(commit);
        OfficeJobs.waitFor(upload::isFinishing);
        assertEquals("图片上传完成", OfficeJobs.latestToast());

        // With a picture the client can be edited; the ID card fills the birthday.
        OfficeJobs.tap(clients.findViewById(R.id.img_edit));
        OfficeJobs.waitFor(() -> shadowOf(clients).peekNextStartedActivity() != null);
        final CustomEditActivity edit = OfficeJobs.open(CustomEditActivity.class, OfficeJobs.started(clients));
        View form = edit.getWindow().getDecorView();
        OfficeJobs.type(form, "客户地址", "西城大道90号");
        OfficeJobs.type(form, "客户身份证", "110101198503120014");
        assertEquals("1985-03-12", ((ItemLayout) edit.findViewById(R.id.il_khsr)).getTextStr());
        assertEquals("客户生日", ((ItemLayout) edit.findViewById(R.id.il_khsr)).getLeftStr());
        OfficeJobs.tap(edit.findViewById(R.id.btn_commit));
        OfficeJobs.waitFor(edit::isFinishing);
        assertEquals("保存成功", OfficeJobs.latestToast());
        OfficeJobs.waitFor(() -> OfficeJobs.findText(clients.getWindow().getDecorView(), "地址：西城大道90号") != null);
        assertNotNull(OfficeJobs.findText(clients.getWindow().getDecorView(), "地址：西城大道90号"));

        OfficeJobs.tap(clients.findViewById(R.id.img_pic));
        OfficeJobs.waitFor(() -> shadowOf(clients).peekNextStartedActivity() != null);
        final PicImgGridActivity pictures = OfficeJobs.open(PicImgGridActivity.class, OfficeJobs.started(clients));
        final AdapterView<?> grid = (AdapterView<?>) pictures.findViewById(R.id.gv_img_show);
        assertEquals(1, grid.getAdapter().getCount());
        // The photo comes back from the picture host as a picture (not the error mark).
        final ImageView photo = (ImageView) grid.getChildAt(0).findViewById(R.id.item_grid_image);
        OfficeJobs.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        // A long press shows the delete marks.
        grid.getChildAt(0).findViewById(R.id.item_grid_image).performLongClick();
        OfficeJobs.waitFor(() -> grid.getChildAt(0).findViewById(R.id.img_delete_mark).getVisibility() == View.VISIBLE);
        OfficeJobs.tap(grid.getChildAt(0).findViewById(R.id.img_delete_mark));
        OfficeJobs.waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals("删除成功", OfficeJobs.latestToast());
        assertTrue(grid.getAdapter().isEmpty());
    }
}
