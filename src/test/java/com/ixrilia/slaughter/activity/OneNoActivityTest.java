/*
 * A Robolectric test that signs in, opens the sow-number picker with viewType 1, waits for its
 * list to fill and taps the first row. It checks that the activity then finishes with RESULT_OK
 * and a parcelled one_no_item whose z_one_no equals the text the row showed.
 */
package com.ixrilia.slaughter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.one_no_item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneNoActivityTest {

    /** Picking the sow for a breeding record: the farm's breedable sows are listed, a tap returns one. */
    @Test
    public void breedingPickerReturnsTheTappedSow() throws Exception {
        FarmJobs.signIn();

        // The viewType extra of 1 is the only input; the rows come from the signed-in session.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneNoActivity.class).putExtra("viewType", 1);
        OneNoActivity activity = Robolectric.buildActivity(OneNoActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_one_no);
        FarmJobs.await(() -> FarmJobs.hasRows(list));

        View row = FarmJobs.row(list, 0);
        String shown = ((TextView) row.findViewById(R.id.item1)).getText().toString();
        assertFalse(shown.isEmpty());
        FarmJobs.tap(row);

        assertTrue(activity.isFinishing());
        one_no_item picked = shadowOf(activity).getResultIntent().getParcelableExtra("one_noVO");
        // Comparing with the row's shown text ties the returned item to the tapped row, not just
        // to any row.
        assertEquals(shown, picked.getZ_one_no().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
