/*
 * Opens a form from the full URL in the "url" extra. The activity's server URL is set from that
 * URL, and then the form is loaded from it with parameters taken from the optional "parameters"
 * extra. The URL also serves as the test view name, and drilled forms go through the path variant.
 */
package com.fr.android.form;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFWebHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A form opened by its full URL (…/ReportServer?formlet=x.frm&…), e.g. from
 * LoadAppFromURLActivity. Extras: url, title, and optionally parameters.
 */
public class IFFormActivityWithPath extends IFFormActivity {

    @Override
    protected void addDrilledToManager() {
        addDrilledToManager4Path();
    }

    @Override
    protected void initViewContentUI() {
        String url = getIntent().getStringExtra("url");
        // The server URL is set from the same url before loadForm is called with it.
        initActivityServerUrlWithPath(url);
        loadForm(url, getParametersFromHyperlinkIntent());
    }

    @Override
    protected Map<String, String> getParametersFromHyperlinkIntent() {
        Map<String, String> parameterMap = new HashMap<String, String>();
        String para = getIntent().getStringExtra("parameters");
        // A missing or empty extra still returns an empty map rather than null.
        if (IFStringUtils.isNotEmpty(para)) {
            IFWebHelper.putParaStringIntMaps(para, parameterMap);
        }
        return parameterMap;
    }

    @Override
    protected String getTestViewName() {
        return getIntent().getStringExtra("url");
    }
}
