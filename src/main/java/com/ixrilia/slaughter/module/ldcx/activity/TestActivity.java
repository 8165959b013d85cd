/*
 * Test screen. At startup it adds two buttons to the ttt layout and creates a PresenterInterfaceX
 * bound to itself. getDataFromServer, the InterfaceGetElement callback, only logs, and go is an
 * empty click handler. The nested My class holds two BaseItemEntity beans, and in each of them
 * toString is the only member that reads its private fields.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.widget.shz.BaseItemEntity;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

/**
 * 测试用activity
 */
public class TestActivity extends BaseActivity implements InterfaceGetElement {
    /**
     * Sample response with a status, an info list holding one region name, and a flag; nothing in
     * this class reads it.
     */
    String sampleJson = "{\"status\":\"200\",\"info\":[{\"region_nm\":\"塔前区\"}],\"flag\":\"true\"}";
    /**
     * Created in initViews with this activity passed as both arguments.
     */
    protected PresenterInterfaceX presenter;
    /**
     * Starts at 1; nothing in this class reads or changes it.
     */
    private int pageNumber = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        // This activity is passed twice: once as the activity and once as the InterfaceGetElement
        // callback that receives data.
        presenter = new PresenterInterfaceX(this,this);
    }


    @Override
    protected void initListeners() {
    }

    @Override
    public void initData(Bundle savedInstance) {

        // The activity_test layout must contain a LinearLayout with id ttt; the two buttons are
        // added after its existing children.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ttt);
        Button bt1= new Button(this);
        Button bt2=new Button(this);
        bt1.setText("44423");
        bt1.setText("44423");
        ll.addView(bt1);
        ll.addView(bt2);

    }

    /**
     * Logs only the method name under logTag; data, rowNum and rows are ignored.
     */
    @Override
    public void getDataFromServer(Object data, int rowNum, int rows) {
        Log.d(logTag, "getDataFromServer");
    }

    /**
     * Takes a View so that a layout onClick attribute can name it; the body does nothing.
     */
    public void go(View view) {
    }

    /**
     * An inner, non-static class: its instances need an enclosing TestActivity, and its bean
     * classes in turn need an enclosing My.
     */
    class My {

        /**
         * Resource bean with an id, description, URL, order, parent id and picture. Its fields are
         * private and have no accessors here, so toString is the only member in this class that
         * reads them.
         */
        public class ResinfoBean extends BaseItemEntity{

            private int resId;
            private String resDesc;
            private String javaUrl;
            private int orderCd;
            private int upResId;
            private String modPic;

            @Override
            public String toString() {
                // Labels use snake_case keys such as java_url and order_cd, while the fields are
                // camelCase, so the printed names differ from the Java field names.
                return "ResinfoBean{" +
                        "resid=" + resId +
                        ", resdesc='" + resDesc + '\'' +
                        ", java_url='" + javaUrl + '\'' +
                        ", order_cd=" + orderCd +
                        ", upresid=" + upResId +
                        ", mod_pic='" + modPic + '\'' +
                        '}';
            }
        }

        /**
         * User profile bean whose private fields are read only by toString, which prints each one
         * under a snake_case key.
         */
        public class UsrinfoBean extends BaseItemEntity{

            /**
             * Printed under the key id, not userId.
             */
            private String userId;
            private String informationer;
            private String isBoss;
            private int isManager;
            private int orderCd;
            private String pigfarm;
            private String pigfarmNm;
            private String qxPigfarm;
            private String qxPigfarmNm;
            private int roleId;
            private String rolename;
            private String roles;
            private int useTag;
            private String username;
            private String usrdesc;
            private String usrname;
            private String vindicator;
            private String vindicatorNm;
            private String zDeptId;
            private String zDeptNm;
            private String zDeptPrincipal;
            private String zDjJc;
            private String zIsStore;
            private String zOrgCode;
            private String zOrgId;
            private String zOrgNm;
            private String zOrgType;
            private int zOutlinker;
            private int zPostId;
            private String zStaffNum;
            private String zZcId;
            private String zZcNm;
            private String zhuti;
            private String bass;
            private String mOrgId;
            /**
             * A String roleid sits next to the int roleId, and both are printed, as roleid and
             * role_id.
             */
            private String roleid;
            private String zLogid;
            private String idKey;
            private String zPass;
            private String zTheme;
            private String zName;
            private String usrPass;
            private String zIsAn;
            private String isFarmer;
            private String farmerPigFoldIds;
            private String farmerPigFoldNms;
            private String xiugaimm;
            private int zJzDefault;
            private String zJzDay;

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and int fields are printed bare. A
                // null string prints as 'null', quotes included.
                return "UsrinfoBean{" +
                        "id='" + userId + '\'' +
                        ", informationer='" + informationer + '\'' +
                        ", is_boss='" + isBoss + '\'' +
                        ", is_manager=" + isManager +
                        ", order_cd=" + orderCd +
                        ", pigfarm='" + pigfarm + '\'' +
                        ", pigfarm_nm='" + pigfarmNm + '\'' +
                        ", qx_pigfarm='" + qxPigfarm + '\'' +
                        ", qx_pigfarm_nm='" + qxPigfarmNm + '\'' +
                        ", role_id=" + roleId +
                        ", rolename='" + rolename + '\'' +
                        ", roles='" + roles + '\'' +
                        ", use_tag=" + useTag +
                        ", username='" + username + '\'' +
                        ", usrdesc='" + usrdesc + '\'' +
                        ", usrname='" + usrname + '\'' +
                        ", vindicator='" + vindicator + '\'' +
                        ", vindicator_nm='" + vindicatorNm + '\'' +
                        ", z_dept_id='" + zDeptId + '\'' +
                        ", z_dept_nm='" + zDeptNm + '\'' +
                        ", z_dept_principal='" + zDeptPrincipal + '\'' +
                        ", z_dj_jc='" + zDjJc + '\'' +
                        ", z_is_store='" + zIsStore + '\'' +
                        ", z_org_code='" + zOrgCode + '\'' +
                        ", z_org_id='" + zOrgId + '\'' +
                        ", z_org_nm='" + zOrgNm + '\'' +
                        ", z_org_type='" + zOrgType + '\'' +
                        ", z_outlinker=" + zOutlinker +
                        ", z_post_id=" + zPostId +
                        ", z_staff_num='" + zStaffNum + '\'' +
                        ", z_zc_id='" + zZcId + '\'' +
                        ", z_zc_nm='" + zZcNm + '\'' +
                        ", zhuti='" + zhuti + '\'' +
                        ", bass='" + bass + '\'' +
                        ", m_org_id='" + mOrgId + '\'' +
                        ", roleid='" + roleid + '\'' +
                        ", z_logid='" + zLogid + '\'' +
                        ", id_key='" + idKey + '\'' +
                        ", z_pass='" + zPass + '\'' +
                        ", z_theme='" + zTheme + '\'' +
                        ", z_name='" + zName + '\'' +
                        ", usr_pass='" + usrPass + '\'' +
                        ", z_is_an='" + zIsAn + '\'' +
                        ", is_farmer='" + isFarmer + '\'' +
                        ", farmer_pig_fold_ids='" + farmerPigFoldIds + '\'' +
                        ", farmer_pig_fold_nms='" + farmerPigFoldNms + '\'' +
                        ", xiugaimm='" + xiugaimm + '\'' +
                        ", z_jz_default=" + zJzDefault +
                        ", z_jz_day='" + zJzDay + '\'' +
                        '}';
            }
        }
    }
}
