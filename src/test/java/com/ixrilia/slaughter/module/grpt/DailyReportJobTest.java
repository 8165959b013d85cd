/*
 * Covers the daily-report screens that zhangsan reaches from tile index 5 of the personal-platform
 * grid. The first test saves, edits and deletes a report, following each change in the list by its
 * 今日完成内容 line. The second edits a report while adding an album photo. The third leaves the date
 * picker without choosing and expects today's date. Rows are found only by their text, so each
 * wait polls findText until it turns non-null or null.
 */
package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.activity.GzrbActivity;
import com.ixrilia.slaughter.module.grpt.activity.GzrbDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.GrptFragment;
import com.ixrilia.slaughter.util2.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人平台 → 工作日报 → "+": a report for yesterday is saved and shows in the list; it is
 * edited from its row and deleted again.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportJobTest {

    @Test
    public void savedReportShowsInTheList() throws Exception {
        OfficeJobs.signIn("zhangsan");
        Intent open = OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 5);
        GzrbActivity reports = OfficeJobs.open(GzrbActivity.class, open);

        // The list bar's img_right_front icon opens an empty form; the started intent is checked
        // to name the details screen before it is built.
        OfficeJobs.tap(reports.findViewById(R.id.img_right_front));
        Intent add = OfficeJobs.started(reports);
        assertEquals(GzrbDetailsActivity.class.getName(), add.getComponent().getClassName());
        final GzrbDetailsActivity form = OfficeJobs.open(GzrbDetailsActivity.class, add);
        // Yesterday: today's report is refused between 10:00 and 17:00.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        View screen = form.getWindow().getDecorView();
        assertNotNull(OfficeJobs.findText(screen, "工作日期"));
        OfficeJobs.pickDate(form.findViewById(R.id.tv_gzrq), yesterday);
        assertEquals(yesterday, ((TextView) form.findViewById(R.id.tv_gzrq)).getText().toString());
        OfficeJobs.type(screen, "已完成内容", "完成分场盘点");
        OfficeJobs.tap(form.findViewById(R.id.btn_commit));
        OfficeJobs.waitFor(form::isFinishing);
        assertTrue(form.isFinishing());

        // The list reloads after the form finishes, so the new row's text is waited for rather
        // than read at once.
        OfficeJobs.waitFor(() -> OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：完成分场盘点") != null);
        assertNotNull(OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：完成分场盘点"));
        assertNotNull(OfficeJobs.findText(reports.getWindow().getDecorView(), "日报日期：" + yesterday));

        // The row opens the report for editing; the change shows in the list, and the row's
        // delete icon removes the report.
        OfficeJobs.tapRow(OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：完成分场盘点"));
        final GzrbDetailsActivity edit = OfficeJobs.open(GzrbDetailsActivity.class, OfficeJobs.started(reports));
        // The same details screen opened from a row labels its button 修改, which tells edit mode
        // apart from the "+" form.
        assertEquals("修改", ((TextView) edit.findViewById(R.id.btn_commit)).getText().toString());
        OfficeJobs.type(edit.getWindow().getDecorView(), "已完成内容", "完成分场盘点和报表");
        OfficeJobs.tap(edit.findViewById(R.id.btn_commit));
        OfficeJobs.waitFor(edit::isFinishing);
        OfficeJobs.waitFor(() -> OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：完成分场盘点和报表") != null);
        // The delete icon is looked up inside the row that holds the edited text, so the tap
        // removes this report and not another row's.
        View row = OfficeJobs.row(OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：完成分场盘点和报表"));
        OfficeJobs.tap(row.findViewById(R.id.img_delete));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：完成分场盘点和报表") == null);
        assertNull(OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：完成分场盘点和报表"));
    }

    @Test
    public void reportEditedWithAPictureShowsTheChangeInTheList() throws Exception {
        // The album is seeded with one photo before sign-in, so the picker opened later has
        // something to return.
        OfficeJobs.albumWithOnePhoto();
        OfficeJobs.signIn("zhangsan");
        GzrbActivity reports = OfficeJobs.open(GzrbActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 5));
        OfficeJobs.tap(reports.findViewById(R.id.img_right_front));
        final GzrbDetailsActivity form = OfficeJobs.open(GzrbDetailsActivity.class, OfficeJobs.started(reports));
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        OfficeJobs.pickDate(form.findViewById(R.id.tv_gzrq), yesterday);
        OfficeJobs.type(form.getWindow().getDecorView(), "已完成内容", "清点饲料");
        OfficeJobs.tap(form.findViewById(R.id.btn_commit));
        OfficeJobs.waitFor(() -> OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：清点饲料") != null);

        // The edit adds an album photo; once it is uploaded the list shows the edited text.
        OfficeJobs.tapRow(OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：清点饲料"));
        final GzrbDetailsActivity edit = OfficeJobs.open(GzrbDetailsActivity.class, OfficeJobs.started(reports));
        OfficeJobs.type(edit.getWindow().getDecorView(), "已完成内容", "清点饲料和药品");
        final AdapterView<?> grid = (AdapterView<?>) edit.findViewById(R.id.gv_img_show);
        // The picture grid fills after the form opens; its first cell is tapped to start picking.
        OfficeJobs.waitFor(() -> grid.getChildCount() > 0);
        OfficeJobs.tap(grid.getChildAt(0).findViewById(R.id.item_grid_image));
        OfficeJobs.pickFromAlbum(edit);
        OfficeJobs.tap(edit.findViewById(R.id.btn_commit));
        OfficeJobs.waitFor(edit::isFinishing);
        // This toast shows that the photo upload ran as part of saving the edit, before the list
        // is checked for the new text.
        assertEquals("图片上传完毕", OfficeJobs.latestToast());
        OfficeJobs.waitFor(() -> OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：清点饲料和药品") != null);
        assertNotNull(OfficeJobs.findText(reports.getWindow().getDecorView(), "今日完成内容：清点饲料和药品"));
    }

    @Test
    public void leavingTheCalendarKeepsTheReportDate() throws Exception {
        DateUtil.emptyString = ""; // no day picked since the app started
        OfficeJobs.signIn("zhangsan");
        GzrbActivity reports = OfficeJobs.open(GzrbActivity.class,
                OfficeJobs.tapTile(OfficeJobs.host(new GrptFragment()), R.id.grid_view, 5));
        OfficeJobs.tap(reports.findViewById(R.id.img_right_front));
        GzrbDetailsActivity form = OfficeJobs.open(GzrbDetailsActivity.class, OfficeJobs.started(reports));
        TextView date = form.findViewById(R.id.tv_gzrq);
        // Leaving the picker without choosing must keep the field filled; emptyString is reset
        // above so that no earlier pick decides the result.
        OfficeJobs.leaveDatePicker(date);
        // The field and DateUtil.getToday() are compared as text, so both must use the same date
        // format.
        assertEquals(DateUtil.getToday(), date.getText().toString());
    }
}
