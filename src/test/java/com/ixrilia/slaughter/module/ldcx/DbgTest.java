package com.ixrilia.slaughter.module.ldcx;

import android.support.v7.widget.RecyclerView;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.ldcx.activity.phb.PhbActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() throws Exception {
        java.lang.reflect.Field f = com.ixrilia.slaughter.util2.Logger.class.getDeclaredField("debugEnabled"); f.setAccessible(true); f.set(null, true);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Leader.login();
        System.out.println("LOGIN " + God.TOKEN + " " + God.sLogin.getInfo());
        PhbActivity activity = Robolectric.buildActivity(PhbActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.aRecycleview);
        System.out.println("LIST " + list + " " + (list == null ? null : list.getAdapter()));
        Leader.until(() -> false);
        System.out.println("LIST " + list + " " + (list == null ? null : list.getAdapter()) + " " + (list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()));
        System.out.println(activity.getSupportFragmentManager().getFragments());
    }
}
