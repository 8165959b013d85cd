package com.ixrilia.slaughter.module.grpt;

import static org.junit.Assert.assertNotNull;

import com.ixrilia.slaughter.module.tz.SlaughterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 屠宰 tab opens and shows its title (the tab is a placeholder, 待开发). */
@RunWith(RobolectricTestRunner.class)
public class SlaughterTabJobTest {

    @Test
    public void tabShowsItsTitle() throws Exception {
        OfficeJobs.signIn("zhangsan");
        assertNotNull(OfficeJobs.findText(OfficeJobs.host(new SlaughterFragment()).getWindow().getDecorView(), "屠宰（待开发）"));
    }
}
