package com.fr.android.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.parameter.ui.IFParameterUI;
import com.fr.android.parameter.ui.IFParameterList;
import com.fr.android.report.IFGrid;
import com.fr.android.report.IFReportActivityWithPath;
import com.fr.android.report.IFReportContentUI;
import com.fr.android.report.IFReportContentUI4Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ParameterPaneTest {

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A client searched and picked in the parameter pane's combo goes with the report request: the report shows that client alone. */
    @Test
    public void clientPickedInComboFiltersTheReport() throws Exception {
        String base = BackendServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadAppFromURLActivity.class)
                .putExtra("url", base + "/ReportServer?reportlet=sale/sale_month.cpt")
                .putExtra("title", "月销售");
        LoadAppFromURLActivity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, open).setup().get();
        Intent next = shadowOf(loader).getNextStartedActivity();
        IFReportActivityWithPath report = Robolectric.buildActivity(IFReportActivityWithPath.class, next).setup().visible().get();

        IFParameterList list = null;
        for (int i = 0; i < 600 && (list == null || list.getChildCount() < 2); i++) {
            idle();
            IFReportContentUI content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
            IFParameterUI pane = content instanceof IFReportContentUI4Phone ? ((IFReportContentUI4Phone) content).getParameterUI() : null;
            list = pane == null ? null : find(pane, IFParameterList.class);
        }
        assertNotNull(list);
        list.getChildAt(1).performClick();

        ListView options = null;
        for (int i = 0; i < 600 && (options == null || options.getChildCount() < 4); i++) {
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            options = dialog == null ? null : find(dialog.getWindow().getDecorView(), ListView.class);
        }
        assertNotNull(options);
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).setText("李记");
        for (int i = 0; i < 600 && options.getChildCount() != 1; i++) {
            idle();
        }
        assertEquals(1, options.getChildCount());
        options.performItemClick(options.getChildAt(0), 0, 0);
        idle();

        IFParameterUI pane = ((IFReportContentUI4Phone) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID)).getParameterUI();
        assertEquals("李记猪肉店", pane.getValueByName("p_client_id"));
        pane.doSelectOK();

        IFGrid grid = null;
        for (int i = 0; i < 600 && grid == null; i++) {
            idle();
            IFReportContentUI content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
            grid = content == null || content.getReportUI() == null ? null : content.getReportUI().getGrid();
        }
        assertNotNull(grid);
        // the header row is frozen above the body
        assertEquals("客户", ((IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID)).getReportUI().getFrozenGridRow().getCellValue(0, 1));
        assertEquals("李记猪肉店", grid.getCellValue(0, 2));
        assertEquals("", grid.getCellValue(0, 3));
    }
}
