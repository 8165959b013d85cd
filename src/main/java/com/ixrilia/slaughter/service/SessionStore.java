package com.ixrilia.slaughter.service;

import android.content.Context;

import com.ixrilia.slaughter.bean.UserInfo;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of the breeding session (RequestUtils.session) by name; empty before login.
 */
public class SessionStore {
    private final Context context;

    public SessionStore(Context context) {
        this.context = context;
    }

    public Map<String, Object> loadAll() {
        Map<String, Object> values = new HashMap<String, Object>();
        if (RequestUtils.session != null && RequestUtils.session.getUsrinfo() != null) {
            UserInfo user = RequestUtils.session.getUsrinfo();
            values.put("id_key", user.getId_key());
            values.put("username", user.getUsername());
            values.put("z_org_id", user.getZ_org_id());
            values.put("m_org_id", user.getM_org_id());
            values.put("session", RequestUtils.session.getInfo());
        }
        return values;
    }
}
