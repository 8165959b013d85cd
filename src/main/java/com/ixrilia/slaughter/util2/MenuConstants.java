/*
 * Declares parallel arrays of titles and drawable icons for three lists: menu, report and
 * approval. Entries pair up by index, so each titles array and its icons array must keep the same
 * length and order. The menu arrays have 13 entries, the report arrays 10, and the approval arrays
 * 1.
 */
package com.ixrilia.slaughter.util2;

import com.ixrilia.slaughter.R;

public interface MenuConstants {

    // 菜单列表
    String[] menuTitles = new String[]{"待办事宜", "集团新闻", "公司公告", "会议通知", "签到", "工作日报", "个人报销", "客户信息", "销售情况", "应收账款", "发货跟踪", "订单管理", "问卷调查"};
    int[] menuIcons = new int[]{R.drawable.gept_dbsy, R.drawable.grpt_jtxw, R.drawable.grpt_gsgg, R.drawable.grpt_hytz, R.drawable.grpt_qd,
            R.drawable.gzrb, R.drawable.gr_grbx, R.drawable.grpt_khxx, R.drawable.grpt_xsqk, R.drawable.grpt_yszk, R.drawable.grpt_fhgz,
            R.drawable.grpt_ddgl, R.drawable.grpt_wjdc};
    // 报表列表
    String[] reportTitles = new String[]{"排行榜", "签到查询", "工作日报", "客户信息", "销售对账单", "发货跟踪", "销量查询", "欠款分析", "客户地图分析", "轨迹查看"};
    /**
     * qdcx appears at index 1 and again at index 8, so two report entries share one icon.
     */
    int[] reportIcons = new int[]{R.drawable.ld_phb, R.drawable.qdcx, R.drawable.ld_gz, R.drawable.ld_khxx, R.drawable.ld_xsdzd,
            R.drawable.ld_fhgz, R.drawable.ld_xlcx, R.drawable.ld_qkfx, R.drawable.qdcx, R.drawable.ldcx_gj};
    // 审批列表
    String[] approvalTitles = new String[]{"报销单审批"};
    int[] approvalIcons = new int[]{R.drawable.db_bxdsp};
}
