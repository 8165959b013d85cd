package com.ixrilia.slaughter.xcc.pigfarminfo.bean;

import java.util.List;

/**
 * Result of the yesterday's weaning (断奶) load in ZrscPresenterImpl, filled by RequestUtils.fromJson
 * like QueryYesterdayBirth: one WeaningItem per org and dorm.
 */
public class WeaningData {

    private String flag;
    private List<WeaningItem> info;

    public List<WeaningItem> getItems() {
        return info;
    }

    @Override
    public String toString() {
        return "WeaningData{flag='" + flag + "', info=" + info + '}';
    }

    /**
     * One row: litters weaned, piglets weaned and their weight (kg) in one dorm.
     */
    public static class WeaningItem {
        private int orgId;
        private String orgName;
        private int dormId;
        private String dormName;
        private int litterCount;
        private int pigCount;
        private int weight;

        public String getOrgName() {
            return orgName;
        }

        public String getDormName() {
            return dormName;
        }

        public int getLitterCount() {
            return litterCount;
        }

        public int getPigCount() {
            return pigCount;
        }

        public int getWeight() {
            return weight;
        }

        @Override
        public String toString() {
            return "WeaningItem{orgId=" + orgId + ", orgName='" + orgName + "', dormName='" + dormName
                    + "', litterCount=" + litterCount + ", pigCount=" + pigCount + ", weight=" + weight + '}';
        }
    }
}
