/*
 * Holds the parsed reply of the zrpz request: a flag and a list of per-organisation breeding
 * records. ZrscPresenterImpl passes it to view.onDataLoaded together with the request's z_date
 * value.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.bean;

import java.util.List;

/**
 * Result of the "zrpz" load, parsed by RequestUtils.fromJson and handed to showBreedData.
 */
public class QueryYesterdayBreed {

    private String flag;
    private List<BreedInfoBean> info;

    /**
     * toString labels the object QueryYesterdayBreedNew, so log searches should use that name
     * rather than the class name.
     */
    @Override
    public String toString () {
        return "QueryYesterdayBreedNew{" +
                "flag='" + flag + '\'' +
                ", info=" + info +
                '}';
    }

    public List<BreedInfoBean> getInfo()
    {
        return info;
    }

    /**
     * One record per organisation; the five ints hbBreed, fjBreed, aBreed, bBreed and cBreed each
     * have a setter so a caller can adjust them after parsing, while orgId, orgName, breedTj and
     * breedDormName are read-only. breedDorm has no getter and shows up only in toString.
     */
    public static class BreedInfoBean
    {
        private int orgId;
        private String orgName;
        private int hbBreed;
        private int fjBreed;
        private int aBreed;
        private int bBreed;
        private int cBreed;
        private int breedTj;
        private int breedDorm;
        private String breedDormName;

        /**
         * Prints fields under z_-prefixed labels and calls the record InfoBean, the same label
         * QueryYesterdayBirth's records use, so the two are told apart in logs only by their
         * fields.
         */
        @Override
        public String toString () {
            return "InfoBean{" +
                    "z_org_id=" + orgId +
                    ", z_org_nm='" + orgName + '\'' +
                    ", z_hb_breed=" + hbBreed +
                    ", z_fj_breed=" + fjBreed +
                    ", z_a_breed=" + aBreed +
                    ", z_b_breed=" + bBreed +
                    ", z_c_breed=" + cBreed +
                    ", z_breed_tj=" + breedTj +
                    ", z_breed_dorm=" + breedDorm +
                    ", z_breed_dorm_nm='" + breedDormName + '\'' +
                    '}';
        }

        public String getBreedDormName()
        {
            return breedDormName;
        }

        public int getOrgId()
        {
            return orgId;
        }

        public String getOrgName()
        {
            return orgName;
        }

        public int getHbBreed()
        {
            return hbBreed;
        }

        public void setHbBreed ( int hbBreed ) {
            this.hbBreed = hbBreed;
        }

        public int getFjBreed()
        {
            return fjBreed;
        }

        public void setFjBreed ( int fjBreed ) {
            this.fjBreed = fjBreed;
        }

        public int getABreed()
        {
            return aBreed;
        }

        public void setABreed ( int aBreed ) {
            this.aBreed = aBreed;
        }

        public int getBBreed()
        {
            return bBreed;
        }

        public void setBBreed ( int bBreed ) {
            this.bBreed = bBreed;
        }

        public int getCBreed()
        {
            return cBreed;
        }

        public void setCBreed ( int cBreed ) {
            this.cBreed = cBreed;
        }

        public int getBreedTj()
        {
            return breedTj;
        }
    }
}
