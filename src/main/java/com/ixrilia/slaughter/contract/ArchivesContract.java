/*
 * Declares the one view callback through which every presenter here delivers results.
 */
package com.ixrilia.slaughter.contract;

import com.ixrilia.slaughter.mvpframework.view.MvpView;

public interface ArchivesContract {

    interface DataView<T> extends MvpView {
         void showData(Object data, int requestId);
    }
}
