/*
 * Declares the two injection entry points; DaggerDangAnComponent implements them with member
 * injectors built from the module.
 */
package com.ixrilia.slaughter.xcc.datainput.dangan.di;

import com.ixrilia.slaughter.activity.SaleFZNewActivity;
import com.ixrilia.slaughter.xcc.datainput.AddDangAnActivity;

public interface DangAnComponent {

    void inject(AddDangAnActivity addDangAnActivity);
    void inject(SaleFZNewActivity saleFZNewActivity);
}
