/*
 * Holds static menu data for the breeding screens: parallel arrays of Chinese labels and drawable
 * ids, plus two mutable selection indexes that any class can read or overwrite.
 */
package com.ixrilia.slaughter.core;

import com.ixrilia.slaughter.R;

public class BreedConfig {
    public  static int selectedTab = 0;
    public static int selectedPage = 0;

    /**
     * Interface fields are implicitly public static final, but array elements can still be
     * changed; each names array pairs by index with its icons array, which are 5, 1, 6 and 7
     * entries long.
     */
    public interface BreedMenuItems {
        String[] breedTabNames = new String[] { "采精", "配种", "妊检", "分娩", "断奶" };
        int[] breedTabIcons = new int[] { R.drawable.breed_cj_n, R.drawable.breed_pz_n, R.drawable.breed_rj_n,
                R.drawable.breed_fm_n, R.drawable.breed_dn_n };
        String[] archiveNames = new String[] { "档案" };
        int[] archiveIcons = new int[] { R.drawable.breed_danan_n };
        String[] recordNames = new String[] { "转群记录", "死亡记录", "淘汰记录", "喂料记录", "销售模块", "免疫记录" };
        int[] recordIcons = new int[] { R.drawable.breed_zqjl_n, R.drawable.breed_swjl_n, R.drawable.breed_ttjl_n,
                R.drawable.breed_wljl_n, R.drawable.breed_xshz_n, R.drawable.breed_myjl_n };
        String[] homeMenuNames = new String[] { "昨日生产", "昨日死淘", "预警信息", "空怀母猪", "种猪存栏", "猪只存栏", "档案" };
        int[] homeMenuIcons = new int[] { R.drawable.breed_zrsc_n, R.drawable.breed_zrst_n, R.drawable.breed_yjxx_n,
                R.drawable.breed_khmz_n, R.drawable.breed_zhongzcl,R.drawable.breed_zzcl, R.drawable.breed_danan_n };
    }
}
