/*
 * Builds the label/value rows for the daily birth, breeding and weaning summary screens from
 * server beans, and holds two small request and UI helpers. The birth and weaning builders either
 * sum every item when showAll is true or read the single item at currentPostion. They then format
 * the totals into a fixed, ordered list of SummaryRow entries. addSessionParams stamps the current
 * session string onto a request parameter map.
 */
package com.ixrilia.slaughter.xcc.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.QueryYesterdayBirth;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.QueryYesterdayBreed;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.SummaryRow;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.WeaningData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportRows {
    /**
     * 分娩查询页面行创建
     *
     * @param currentBirth       当前item的典型分娩数据实例
     * @param showAll        是否显示全部
     * @param currentPostion 当前的索引值
     * @return 表格行实体list
     */
    public static List<SummaryRow> buildDailySummaryRows(List<QueryYesterdayBirth.BirthInfoBean> currentBirth, boolean showAll, int currentPostion) {
        // Every counter starts at 0, so an empty list with showAll true yields rows of zeros. With
        // showAll false the index must be in range, or get throws.
        int shouldBirthCount = 0, bornCount = 0, healthyCount = 0, deformityCount = 0, weakCount = 0, deadCount = 0, mummyCount = 0, birthCount = 0;
        int sFreshCount = 0;
        if (showAll) {
            for (int i = 0; i < currentBirth.size(); i++) {
                QueryYesterdayBirth.BirthInfoBean bean = currentBirth.get(i);
                birthCount += bean.getBirthCount();
                bornCount += bean.getLiveCount();
                healthyCount += bean.getQualified();
                // These string fields are parsed as they are, so an empty or non-numeric value
                // throws NumberFormatException. Only the mummy field gets a default.
                deformityCount += Integer.parseInt(bean.getDeformity());
                deadCount += Integer.parseInt(bean.getDie());
                // Writing "0" back changes the caller's bean, not just the local sum.
                if (bean.getMummy().equals("")) {   //木乃伊仔为空时，改为0
                    bean.setMummy("0");
                }
                mummyCount += Integer.parseInt(bean.getMummy());
                weakCount += Integer.parseInt(bean.getWeakPigs());
                sFreshCount += bean.getSumCount();
                shouldBirthCount += bean.getYcCount();
            }
        } else {
            // Only the selected bean is read, and the others in the list do not affect any row.
            QueryYesterdayBirth.BirthInfoBean bean = currentBirth.get(currentPostion);
            birthCount += bean.getBirthCount();
            bornCount += bean.getLiveCount();
            healthyCount += bean.getQualified();
            deformityCount += Integer.parseInt(bean.getDeformity());
            deadCount += Integer.parseInt(bean.getDie());
            if (bean.getMummy().equals("")) {   //木乃伊仔为空时，改为0
                bean.setMummy("0");
            }
            mummyCount += Integer.parseInt(bean.getMummy());
            weakCount += Integer.parseInt(bean.getWeakPigs());
            sFreshCount += bean.getSumCount();
            shouldBirthCount += bean.getYcCount();
        }

        List<SummaryRow> list = new ArrayList<>();
        // Row order is fixed and shown as is. For example, two items with birth counts 1 and 2
        // give "3窝" in the first row.
        SummaryRow first = new SummaryRow("分娩窝数", birthCount + "窝");
        SummaryRow sec = new SummaryRow("活仔", bornCount + "");
        SummaryRow third = new SummaryRow("健仔", healthyCount + "");
        SummaryRow fourth = new SummaryRow("弱仔", weakCount + "");
        SummaryRow fifth = new SummaryRow("畸形数", deformityCount + "");
        SummaryRow sixth = new SummaryRow("死胎", deadCount + "");
        SummaryRow seventh = new SummaryRow("木乃伊", mummyCount + "");
        SummaryRow eighth = new SummaryRow("总仔数", sFreshCount + "");
        SummaryRow last = new SummaryRow("今日预产窝数", shouldBirthCount + "窝");
        list.add(first);
        list.add(sec);
        list.add(third);
        list.add(fourth);
        list.add(fifth);
        list.add(sixth);
        list.add(seventh);
        list.add(eighth);
        list.add(last);
        return list;
    }

    /**
     * 配种查询页面行创建
     *
     * @param yesterdayBreed 昨日配种数据
     * @return 表格行实体list
     */
    public static List<SummaryRow> buildFarrowingRows(QueryYesterdayBreed.BreedInfoBean yesterdayBreed) {
        String houBeiCount, fanQingCount, sevenCount, halfMonthCount, halfMonthAfterCount, totalCount;

        List<SummaryRow> list = new ArrayList<>();
        int houbei = yesterdayBreed.getHbBreed();
        int fanqing = yesterdayBreed.getFjBreed();
        int seven = yesterdayBreed.getABreed();
        int halfMonth = yesterdayBreed.getBBreed();
        int halfMonthAfter = yesterdayBreed.getCBreed();
        houBeiCount = "" + houbei;
        fanQingCount = "" + fanqing;
        sevenCount = "" + seven;
        halfMonthCount = "" + halfMonth;
        halfMonthAfterCount = "" + halfMonthAfter;
        // The subtotal is the plain sum of the five buckets. For example, 2, 1, 3, 0 and 4 give
        // "10".
        totalCount = "" + (houbei + fanqing + seven + halfMonth + halfMonthAfter);
        SummaryRow first = new SummaryRow("后备", houBeiCount);
        SummaryRow sec = new SummaryRow("返情", fanQingCount);
        SummaryRow third = new SummaryRow("7天", sevenCount);
        SummaryRow fourth = new SummaryRow("7-15天", halfMonthCount);
        SummaryRow fifth = new SummaryRow("15天以上", halfMonthAfterCount);
        SummaryRow sixth = new SummaryRow("小计", totalCount);
        list.add(first);
        list.add(sec);
        list.add(third);
        list.add(fourth);
        list.add(fifth);
        list.add(sixth);
        return list;
    }

    /**
     * 断奶查询页面行创建
     *
     * @param yesterdayWeaning 昨日断奶数据
     * @param showAll 是否显示全部
     * @param currentPostion 当前的索引值
     * @return 表格行实体list
     */
    public static List<SummaryRow> buildWeaningRows(List<WeaningData.WeaningItem> yesterdayWeaning, boolean showAll, int currentPostion) {
        int weaningCount = 0, weaningTotal = 0, weaningWeight = 0;
        // Same selection as the birth rows: the one item at currentPostion, or the sum of all
        // items.
        if (!showAll) {
            WeaningData.WeaningItem item = yesterdayWeaning.get(currentPostion);
            weaningCount += item.getLitterCount();
            weaningWeight += item.getWeight();
            weaningTotal += item.getPigCount();
        } else {
            for (int i = 0; i < yesterdayWeaning.size(); i++) {
                WeaningData.WeaningItem item = yesterdayWeaning.get(i);
                weaningCount += item.getLitterCount();
                weaningWeight += item.getWeight();
                weaningTotal += item.getPigCount();
            }
        }


        List<SummaryRow> list = new ArrayList<>();
        SummaryRow first = new SummaryRow("断奶窝数", weaningCount + "窝");
        SummaryRow sec = new SummaryRow("断奶仔数", weaningTotal + "");
        // The weight total is held in an int and shown with a KG suffix.
        SummaryRow third = new SummaryRow("断奶窝重", weaningWeight + "KG");
        list.add(first);
        list.add(sec);
        list.add(third);
        return list;
    }

    /**
     * Returns null for a null map. Otherwise it writes the session info into the same map under
     * both session_key and token, and returns that map. When no session is set, both keys get an
     * empty string, so a non-null map always gains both keys.
     */
    public static Map<String, String> addSessionParams(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        String key = "";
        if (RequestUtils.session != null) {
            key = RequestUtils.session.getInfo();
        }
        map.put("session_key", key);
        map.put("token", key);
        return map;
    }

    /**
     * Shows a short Toast. Android requires this to run on a thread with a Looper, normally the
     * main thread.
     */
    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
