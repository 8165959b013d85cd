package com.ixrilia.slaughter.activity;

import static com.ixrilia.slaughter.activity.FarmJobs.await;
import static com.ixrilia.slaughter.activity.FarmJobs.pick;
import static com.ixrilia.slaughter.activity.FarmJobs.text;
import static com.ixrilia.slaughter.module.grpt.OfficeJobs.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.factory.BreedImageBucketChooseActivity;
import com.ixrilia.slaughter.factory.ImageChooseActivity;
import com.ixrilia.slaughter.factory.ImageZoomActivity;
import com.ixrilia.slaughter.image.album.ImageBucketHelper;
import com.ixrilia.slaughter.xcc.view.AddSubView;
import com.ixrilia.slaughter.zhy.view.MineEdLlView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class SaleRecordTest {

    /** The album reader is a process-wide singleton that keeps the first test's resolver and albums; it is dropped around each test. */
    @Before
    @After
    public void forgetAlbums() throws Exception {
        java.lang.reflect.Field instance = ImageBucketHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Puts a picture into the device's camera album; returns its path. */
    private static String albumPicture() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "pig.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Uri picture = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        String path;
        try (Cursor row = media.query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /** Adds the album's first picture to a sale form: add tile → 相册 → album → picture → 完成. */
    private static void pickFromAlbum(Activity form, GridView photos) {
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.gv_item).performClick();
        FarmJobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.photo));
        ShadowActivity.IntentForResult pickAlbum = shadowOf(form).getNextStartedActivityForResult();
        Activity albums = Robolectric.buildActivity(BreedImageBucketChooseActivity.class, pickAlbum.intent).setup().get();
        ((ListView) albums.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pickPicture = shadowOf(albums).getNextStartedActivityForResult();
        Activity pictures = Robolectric.buildActivity(ImageChooseActivity.class, pickPicture.intent).setup().get();
        ((GridView) pictures.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        FarmJobs.tap(pictures.findViewById(R.id.finish_btn));
        shadowOf(albums).receiveResult(pickPicture.intent, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        shadowOf(form).receiveResult(pickAlbum.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
    }

    /**
     * A breeding pig's sale with a photo: "+" on the sale list, pick the pig and the client,
     * enter the price, add a picture from the album (add tile → 相册 → album → picture → 完成),
     * save; the list shows the sale, and its photo button opens the uploaded picture.
     */
    @Test
    public void savedPigSaleWithPhotoIsListed() throws Exception {
        FarmJobs.signIn();
        String path = albumPicture();

        FarmJobs.RecordList records = new FarmJobs.RecordList(SaleSearchActivity.class, "种猪销售", R.drawable.breed_zzxs);
        final SaleZZNewActivity form = records.open("getSalePig", 1, SaleZZNewActivity.class);

        String oneNo = pick(form, R.id.sale_new_record_no, SaleOneNoActivity.class, R.id.lv_one_no, R.id.item1);

        MineEdLlView client = (MineEdLlView) form.findViewById(R.id.sale_new_record_customer);
        final Spinner clients = client.getSpinner();
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() > 0);
        ((MineEdLlView) form.findViewById(R.id.sale_new_record_money)).getEditText().setText("3200");
        ((MineEdLlView) form.findViewById(R.id.sale_new_record_rems)).getEditText().setText("城东肉联厂预订，下周装车");
        assertShowsItsText(form, R.id.sale_new_record_money);
        assertShowsItsText(form, R.id.sale_new_record_rems);

        GridView photos = (GridView) form.findViewById(R.id.gv_zz_img);
        pickFromAlbum(form, photos);
        assertEquals(path, ((ImageItem) photos.getAdapter().getItem(0)).sourcePath);
        assertNotNull(findText(form.getWindow().getDecorView(), "新增种猪销售记录"));

        View listed = records.saveAndList(form);
        assertTrue(records.noGroupArrow());
        assertEquals(oneNo, text(listed, R.id.sale_bill));
        assertEquals("3200", text(listed, R.id.sale_money));

        listed.findViewById(R.id.img_slt).performClick();
        final ShadowActivity list = shadowOf((Activity) listed.getContext());
        final Intent[] zoom = new Intent[1];
        // screens are recorded app-wide, the album pick's among them: wait for the zoom screen's
        await(() -> {
            Intent next = list.getNextStartedActivity();
            if (next != null && ImageZoomActivity.class.getName().equals(next.getComponent().getClassName())) {
                zoom[0] = next;
            }
            return zoom[0] != null;
        });
        ImageZoomActivity shown = Robolectric.buildActivity(ImageZoomActivity.class, zoom[0]).setup().get();
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** The form's edit box keeps its text on one line, with room for the text's height. */
    private static void assertShowsItsText(Activity form, int id) {
        EditText box = ((MineEdLlView) form.findViewById(id)).getEditText();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, box.getLineCount());
        assertTrue(box.getTextSize() <= box.getHeight() - box.getCompoundPaddingTop() - box.getCompoundPaddingBottom());
    }

    private static boolean lists(ExpandableListView list, String money) {
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; groups != null && g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                View row = groups.getChildView(g, c, c == groups.getChildrenCount(g) - 1, null, list);
                if (money.contentEquals(((TextView) row.findViewById(R.id.sale_money)).getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A fattening-pig sale: "+" on the sale list, pick the dorm, enter count and money, add a
     * picture from the album, save; the list shows it. A breeding-pig sale's album pick after it
     * adds the picture as well (the first pick's marks do not outlive it), and once saved it is listed
     * on 种猪销售 and not on 肥猪销售, which the fattening sale is not. (The form sends several
     * fields under blank names, the farm among them; the stand-in's list does not filter on a field
     * a record lacks.)
     */
    @Test
    public void fatteningSaleIsListed() throws Exception {
        FarmJobs.signInWithDorms();
        FarmJobs.RecordList records = new FarmJobs.RecordList(SaleSearchActivity.class, "肥猪销售", R.drawable.breed_zzxs);
        final SaleFZNewActivity form = records.open("getSalePig", 2, SaleFZNewActivity.class);

        final Spinner clients = ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_customer)).getSpinner();
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() > 0);
        final Spinner dorms = ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_dorm)).getSpinner();
        assertTrue(dorms.getAdapter().getCount() > 1);
        dorms.setSelection(5);
        for (String shown : new String[]{"销售数量"}) {
            assertNotNull(shown, findText(form.getWindow().getDecorView(), shown));
        }
        ((AddSubView) form.findViewById(R.id.as_shuliang)).getEditText().setText("20");
        ((MineEdLlView) form.findViewById(R.id.sale_fz_new_record_money)).getEditText().setText("36000");
        String path = albumPicture();
        pickFromAlbum(form, (GridView) form.findViewById(R.id.gv_fz_img));
        records.save(form);

        final ExpandableListView list = (ExpandableListView) records.result(form);
        await(() -> lists(list, "36000"));

        // After it in the same test: the breeding-pig sale's album pick adds the picture too
        FarmJobs.RecordList pigSales = new FarmJobs.RecordList(SaleSearchActivity.class, "种猪销售", R.drawable.breed_zzxs);
        SaleZZNewActivity pigSale = pigSales.open("getSalePig", 1, SaleZZNewActivity.class);
        GridView photos = (GridView) pigSale.findViewById(R.id.gv_zz_img);
        pickFromAlbum(pigSale, photos);
        assertEquals(path, ((ImageItem) photos.getAdapter().getItem(0)).sourcePath);

        // each sale list shows the sales of its own kind only
        pick(pigSale, R.id.sale_new_record_no, SaleOneNoActivity.class, R.id.lv_one_no, R.id.item1);
        final Spinner pigClients = ((MineEdLlView) pigSale.findViewById(R.id.sale_new_record_customer)).getSpinner();
        await(() -> pigClients.getAdapter() != null && pigClients.getAdapter().getCount() > 0);
        ((MineEdLlView) pigSale.findViewById(R.id.sale_new_record_money)).getEditText().setText("4100");
        pigSales.save(pigSale);
        final ExpandableListView breeding = (ExpandableListView) pigSales.result(pigSale);
        await(() -> lists(breeding, "4100"));
        assertFalse(lists(breeding, "36000"));
        records.open("getSalePig", 2, SaleFZNewActivity.class);
        final ExpandableListView fattening = (ExpandableListView) records.result(form);
        await(() -> lists(fattening, "36000"));
        assertFalse(lists(fattening, "4100"));
    }
}
