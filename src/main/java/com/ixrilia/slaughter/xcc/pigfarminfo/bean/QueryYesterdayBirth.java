/*
 * Holds the parsed reply of the zrfm request: a flag string and a list of per-organisation birth
 * records, which ZrscPresenterImpl passes to view.onDataLoaded together with the request's z_date
 * value. Apart from setMummy, no member assigns a field, so values keep null or 0 unless the
 * parser sets them.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.bean;

import java.util.List;

/**
 * Result of the "zrfm" load in ZrscPresenterImpl. It has no setters, so RequestUtils.fromJson
 * fills it, and showBirthData then receives it.
 */
public class QueryYesterdayBirth {

    private String flag;
    /**
     * Nothing here initialises this list, so callers of getInfo should allow for null.
     */
    private List<BirthInfoBean> info;

    @Override
    public String toString () {
        return "QueryYesterdayBirth{" +
                "flag='" + flag + '\'' +
                ", info=" + info +
                '}';
    }

    public List<BirthInfoBean> getInfo()
    {
        return info;
    }


    /**
     * One record per organisation; birthCount, liveCount, qualified, sumCount and ycCount are
     * ints, while weakPigs, deformity, die and mummy are kept as strings, so callers must parse
     * those before doing arithmetic. orgId and dormZr have no getters and appear only in toString.
     */
    public static class BirthInfoBean
    {
        private int orgId;
        private String orgName;
        private int birthCount;
        private int liveCount;
        private int qualified;
        private String weakPigs;
        private String deformity;
        private String die;
        private String mummy;
        private int sumCount;
        private int ycCount;
        private int dormZr;
        private String dormZrName;

        /**
         * Prints each field under a z_-prefixed label rather than its Java name, and labels the
         * record InfoBean, so log searches should use those labels.
         */
        @Override
        public String toString () {
            return "InfoBean{" +
                    "z_org_id=" + orgId +
                    ", z_org_nm='" + orgName + '\'' +
                    ", z_birth_count=" + birthCount +
                    ", z_live_zz=" + liveCount +
                    ", z_qualified=" + qualified +
                    ", z_weak_zz='" + weakPigs + '\'' +
                    ", z_deformity='" + deformity + '\'' +
                    ", z_die='" + die + '\'' +
                    ", z_mummy='" + mummy + '\'' +
                    ", z_sum_zz=" + sumCount +
                    ", z_yc_count=" + ycCount +
                    ", z_dorm_zr=" + dormZr +
                    ", z_dorm_zr_nm='" + dormZrName + '\'' +
                    '}';
        }

        public String getOrgName()
        {
            return orgName;
        }

        public int getBirthCount()
        {
            return birthCount;
        }

        public int getLiveCount()
        {
            return liveCount;
        }

        public int getQualified()
        {
            return qualified;
        }

        public String getWeakPigs()
        {
            return weakPigs;
        }

        public String getDeformity()
        {
            return deformity;
        }

        public String getDie()
        {
            return die;
        }

        public String getMummy()
        {
            return mummy;
        }

        /**
         * The only setter in this file; it lets a caller overwrite mummy after parsing, for
         * example before the record is displayed.
         */
        public void setMummy ( String mummy ) {
            this.mummy = mummy;
        }

        public int getSumCount()
        {
            return sumCount;
        }

        public int getYcCount()
        {
            return ycCount;
        }

        public String getDormZrName()
        {
            return dormZrName;
        }
    }
}
