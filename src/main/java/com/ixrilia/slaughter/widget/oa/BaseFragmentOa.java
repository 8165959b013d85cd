/*
 * Gives each office fragment a PresenterInterfaceX that is built in onCreate with the fragment as
 * its InterfaceGetElement, so replies come back to getDataFromServer, which subclasses override.
 * getBaseParams builds the signed-in user's fields from God.sLogin. navigateTo and
 * navigateForResult start an activity with optional extras.
 */
package com.ixrilia.slaughter.widget.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the office fragments that talk to the office backend through PresenterInterfaceX:
 * replies arrive in getDataFromServer.
 */
public class BaseFragmentOa extends Fragment implements InterfaceGetElement {
    protected String logTag = getClass().getSimpleName() + "Log";
    protected PresenterInterfaceX httpHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // httpHelper stays null until onCreate, so no request can be made from the constructor or
        // field initializers.
        httpHelper = new PresenterInterfaceX(getActivity(), this);
    }

    @Override
    public void getDataFromServer(Object data, int id, int position) {
    }

    /**
     * The signed-in user's fields every office request carries.
     */
    protected Map<String, String> getBaseParams() {
        // A new map is built on each call, so a subclass may add its own keys. God.sLogin and its
        // info must already be set, because their getters are called directly.
        Map<String, String> map = new HashMap<>();
        map.put("sUrid", God.sLogin.getInfo().getUsrid());
        map.put("c_unitname_hs", God.sLogin.getInfo().getC_unitname_hs());
        // Appending "" turns the unit id into a String whatever its type.
        map.put("c_unitname_id_hs", God.sLogin.getInfo().getC_unitname_id_hs() + "");
        map.put("dept_id", God.sLogin.getInfo().getDept_id());
        map.put("dept_nm", God.sLogin.getInfo().getDept_nm());
        map.put("s_phone_type", "android");
        map.put("sUname", God.sLogin.getInfo().getStaff_name());
        return map;
    }

    protected void navigateTo(Class<?> target, Bundle bundle) {
        Intent intent = new Intent(getActivity(), target);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void navigateForResult(Class<?> target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), target);
        if (bundle != null)
            intent.putExtras(bundle);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}
