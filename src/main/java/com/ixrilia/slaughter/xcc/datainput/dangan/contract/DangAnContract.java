/*
 * Declares the callbacks a presenter uses to report add, save, edit and item-list results back to
 * the screen that implements DangAnView.
 */
package com.ixrilia.slaughter.xcc.datainput.dangan.contract;

import com.ixrilia.slaughter.xcc.pigfarminfo.bean.ItemListBean;
import com.ixrilia.slaughter.xcc.pigfarminfo.callback.BaseCallback;

public class DangAnContract {

    public interface DangAnView extends BaseCallback{
        void showSaveSuccess();
        void showEditSuccess();
        void showPigStrain(ItemListBean bean,String type);
        void showAddSuccess();
    }

}
