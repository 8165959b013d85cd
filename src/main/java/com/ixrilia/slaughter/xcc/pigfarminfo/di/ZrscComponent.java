/*
 * Declares the single injection entry point that fills a ZrscNewActivity's dependencies.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.di;

import com.ixrilia.slaughter.xcc.pigfarminfo.ZrscNewActivity;

public interface ZrscComponent {

    /**
     * 用来构建目标对象
     */
    void inject(ZrscNewActivity activity);
}
