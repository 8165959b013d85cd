/*
 * Fills shared static fields of IFAppConstants with localized text read through
 * IFInternationalUtil, then lets IFBaseUIHelper localize its own names. These fields hold their
 * declared values until convertNames has run with a Context.
 */
package com.fr.android.ifbase;

import android.content.Context;

import com.fr.android.utils.IFBaseUIHelper;

/**
 * 常量转换类
 */
public class IFStaticName {
    public static void convertNames(Context context) {
        initServers(context);
        initBiDefinesConstants(context);
        initUIConstants(context);
    }

    private static void initUIConstants(Context context) {
        IFAppConstants.CANCEL = IFInternationalUtil.getString(context, "fr_cancel");
        IFBaseUIHelper.convertNames(context);
    }

    /**
     * 初始化BI中一些常用Text表示
     *
     * @param context 上下文环境
     */
    private static void initBiDefinesConstants(Context context) {
        // Order matters: entry i goes into FILTER_TYPE_TEXT[i], so the order of these keys decides
        // which label each filter type shows. The copy loops need FILTER_TYPE_TEXT to have at most
        // eight entries and FILTER_TYPE_NUMBER_AND_DATE at most four.
        String[] texts = new String[] {
                IFInternationalUtil.getString(context, "fr_belong_to"),
                IFInternationalUtil.getString(context, "fr_not_belong_to"),
                IFInternationalUtil.getString(context, "fr_empty"),
                IFInternationalUtil.getString(context, "fr_not_empty"),
                IFInternationalUtil.getString(context, "fr_contain"),
                IFInternationalUtil.getString(context, "fr_not_contain"),
                IFInternationalUtil.getString(context, "fr_start_with"),
                IFInternationalUtil.getString(context, "fr_end_with"),
        };

        // The number and date labels reuse the first four text keys, in the same order.
        String[] numberAndDateTexts = new String[] {
                IFInternationalUtil.getString(context, "fr_belong_to"),
                IFInternationalUtil.getString(context, "fr_not_belong_to"),
                IFInternationalUtil.getString(context, "fr_empty"),
                IFInternationalUtil.getString(context, "fr_not_empty"),
        };

        for (int i = 0; i < IFAppConstants.FILTER_TYPE_TEXT.length; i++) {
            IFAppConstants.FILTER_TYPE_TEXT[i] = texts[i];
        }

        for (int i = 0; i < IFAppConstants.FILTER_TYPE_NUMBER_AND_DATE.length; i++) {
            IFAppConstants.FILTER_TYPE_NUMBER_AND_DATE[i] = numberAndDateTexts[i];
        }
    }

    private static void initServers(Context context) {
        IFAppConstants.DEMO_SERVER_NAME = IFInternationalUtil.getString(context, "fr_demo_server");
        IFAppConstants.VERSION_NAME = IFInternationalUtil.getString(context, "fr_data_analysis");
        // 名称中的单引号需转义后再拼入SQL
        String serverName = IFAppConstants.DEMO_SERVER_NAME == null ? null
                : IFAppConstants.DEMO_SERVER_NAME.replace("'", "''");
        // The insert statement is built from the localized name, so it has to come after
        // DEMO_SERVER_NAME is assigned. A null name is written into the statement as the text
        // null.
        IFAppConstants.DB_DEMO_SERVER_CREATE = "insert into server(servername, serverurl, servertype, username, password, " +
                "isAutologin) values('" + serverName + "', 'http://demo.example:8889/app/ReportServer', " +
                "'0', 'demo', 'demo', 1)";
    }


}
