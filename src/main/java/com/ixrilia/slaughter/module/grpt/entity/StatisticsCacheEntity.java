/*
 * Builds a three-level tree for caching report menus: a big menu holds SecondStatisticsCacheEntity
 * menus, and each menu holds StatisticsCacheItem entries. Each item sorts StatisticsEntity
 * conditions into a shown list when getIf_show() is 1 and a not-shown list otherwise. A tree is
 * built either from one StatisticsEntity or from a StatisticsTrendsEntity.InfosBean, and each of
 * those two top-level constructors adds exactly one menu. The nested classes are inner, not
 * static, so each menu keeps a hidden reference to its big menu and each item keeps one to its
 * menu; serializing one of them also serializes those enclosing objects.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatisticsCacheEntity implements Serializable {

    public class SecondStatisticsCacheEntity implements Serializable {
        public int oa_menu_id;
        public String oa_menu_nm;
        public String s_menu_img;
        public List<StatisticsCacheItem> secondList = new ArrayList<>();
        public String is_lock;
        public String is_sms_valid;

        @Override
        public String toString() {
            return "SecondStatisticsCacheEntity{" +
                    "oa_menu_id=" + oa_menu_id +
                    ", oa_menu_nm='" + oa_menu_nm + '\'' +
                    ", s_menu_img='" + s_menu_img + '\'' +
                    ", is_lock='" + is_lock + '\'' +
                    ", is_sms_valid='" + is_sms_valid + '\'' +
                    ", secondList=" + secondList +
                    '}';
        }

        public SecondStatisticsCacheEntity() {
        }

        /**
         * Takes the menu title from entity.getReport_name() and its image from getS_menu_img(),
         * which substitutes a default when the image is empty. It then seeds secondList with one
         * item keyed by the entity's vou_id and labelled with its button_nm.
         */
        public SecondStatisticsCacheEntity(int oa_menu_id, String name, StatisticsEntity entity) {
            this.oa_menu_id = oa_menu_id;
            this.oa_menu_nm = entity.getReport_name();
            this.s_menu_img = entity.getS_menu_img();
            secondList.add(new StatisticsCacheItem(entity.getVou_id(), entity.getButton_nm(), entity));
        }

        public SecondStatisticsCacheEntity(StatisticsTrendsEntity.InfosBean b) {
            this.oa_menu_id = b.getOa_menu_id();
            this.oa_menu_nm = b.getReport_name();
            this.s_menu_img = b.getS_menu_img();
            this.is_lock = b.getIs_lock();
            this.is_sms_valid = b.getIs_sms_valid();
            // Guards get(0): with no details the menu keeps an empty secondList, and otherwise the
            // first detail's vou_id becomes the item's endId. A null details list would throw
            // here.
            if (b.details.size() > 0)
                secondList.add(new StatisticsCacheItem(b.details.get(0).getVou_id(), b.getButton_nm(), b));
        }

        public class StatisticsCacheItem implements Serializable {
            public int endId;
            public String report_name;
            public List<StatisticsEntity> conditionIsShowList = new ArrayList<>();
            public List<StatisticsEntity> conditionIsNotShowList = new ArrayList<>();
            public String is_lock;
            public String is_sms_valid;

            @Override
            public String toString() {
                return "StatisticsCacheItem{" +
                        "endId=" + endId +
                        ", report_name='" + report_name + '\'' +
                        ", conditionIsShowList=" + conditionIsShowList +
                        ", conditionIsNotShowList=" + conditionIsNotShowList +
                        ", is_lock='" + is_lock + '\'' +
                        ", is_sms_valid='" + is_sms_valid + '\'' +
                        '}';
            }

            public StatisticsCacheItem(int endId, String report_name, StatisticsEntity entity) {
                this.endId = endId;
                this.report_name = report_name;
                if (entity.getIf_show() == 1) {
                    conditionIsShowList.add(entity);
                } else {
                    conditionIsNotShowList.add(entity);
                }
            }

            /**
             * Writes the bean's report_url and s_opt_remark into every detail object in place, so
             * the same StatisticsEntity instances inside the bean change too. For details with
             * if_show values 1, 0 and 1, the shown list gets two entries and the other list gets
             * one.
             */
            public StatisticsCacheItem(int endId, String report_name, StatisticsTrendsEntity.InfosBean b) {
                this.endId = endId;
                this.report_name = report_name;
                this.is_lock = b.getIs_lock();
                this.is_sms_valid = b.getIs_sms_valid();
                for (StatisticsEntity entity : b.details) {
                    if (entity.getIf_show() == 1) {
                        entity.setReport_url(b.getReport_url());
                        entity.setS_opt_remark(b.getS_opt_remark());
                        conditionIsShowList.add(entity);
                    } else {
                        entity.setS_opt_remark(b.getS_opt_remark());
                        entity.setReport_url(b.getReport_url());
                        conditionIsNotShowList.add(entity);
                    }
                }
            }
        }
    }

    /**
     * Only bigMenuID, big_menu_nm and bigMenuList are set; oa_menu_id stays 0 and s_report_type
     * stays null. Instance field initializers run before this body, so bigMenuList is already a
     * list here even though it is declared further down.
     */
    public StatisticsCacheEntity(int bigMenuID, StatisticsEntity entity, String big_menu_nm) {
        this.bigMenuID = bigMenuID;
        this.big_menu_nm = big_menu_nm;
        bigMenuList.add(new SecondStatisticsCacheEntity(entity.getOa_menu_id(), entity.getOa_menu_nm(), entity));
    }

    /**
     * A long here, widened from the int oa_menu_id that InfosBean supplies.
     */
    public long oa_menu_id;

    public StatisticsCacheEntity(long oa_menu_id) {
        this.oa_menu_id = oa_menu_id;
    }

    public StatisticsCacheEntity() {
    }

    public StatisticsCacheEntity(StatisticsTrendsEntity.InfosBean b) {
        this.bigMenuID = b.getBig_menu_id();
        this.big_menu_nm = b.getBig_menu_nm();
        this.s_report_type = b.getS_report_type();
        this.oa_menu_id = b.getOa_menu_id();
        bigMenuList.add(new SecondStatisticsCacheEntity(b));
    }

    public String s_report_type;

    public int bigMenuID;
    public String big_menu_nm;
    public List<SecondStatisticsCacheEntity> bigMenuList = new ArrayList<>();
}
