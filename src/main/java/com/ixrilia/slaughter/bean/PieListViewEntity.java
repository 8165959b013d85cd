package com.ixrilia.slaughter.bean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Head counts of one org for the pie screens: info holds one PieListViewItem per pig type (or per
 * status), total their sum. The death/elimination screen also counts dieTotal and eliminationTotal.
 */
public class PieListViewEntity {

    public String z_org_id;
    public String z_org_nm;
    public int total;
    public int dieTotal;
    public int eliminationTotal;
    public List<PieListViewItem> info = new ArrayList<>();

    public PieListViewEntity() {
    }

    /**
     * Starts the org's entry with its first row: z_dj_type "1" counts number as eliminated, "2" as
     * dead; the row's die and elimination columns are filled the same way.
     */
    public PieListViewEntity(String z_org_id, String z_org_nm, String z_pig_type_nm, String z_number,
                             String z_dj_type, String z_dj_type_nm, int number) {
        this.z_org_id = z_org_id;
        this.z_org_nm = z_org_nm;
        this.total = number;
        String die = "0";
        String elimination = "0";
        if ("1".equals(z_dj_type)) {
            eliminationTotal = number;
            elimination = z_number;
        } else if ("2".equals(z_dj_type)) {
            dieTotal = number;
            die = z_number;
        }
        info.add(new PieListViewItem(z_pig_type_nm, die, elimination, 0.0F, 0.0F));
    }

    public class PieListViewItem {
        private String type;
        private String number;
        private float f;
        private String percent;
        private String die_number;
        private String elimination_number;

        /**
         * f is the share of the whole (0..1); percent shows it with two decimals, e.g. "12.50%".
         */
        public PieListViewItem(String type, String number, float f) {
            this.type = type;
            this.number = number;
            this.f = f;
            this.percent = new DecimalFormat("0.00").format(f * 100) + "%";
        }

        public PieListViewItem(String type, String die_number, String elimination_number, float f, float f2) {
            this(type, die_number, f);
            this.die_number = die_number;
            this.elimination_number = elimination_number;
        }

        public String getType() {
            return type;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public float getF() {
            return f;
        }

        public String getPercent() {
            return percent;
        }

        public String getDie_number() {
            return die_number;
        }

        public void setDie_number(String die_number) {
            this.die_number = die_number;
        }

        public String getElimination_number() {
            return elimination_number;
        }

        public void setElimination_number(String elimination_number) {
            this.elimination_number = elimination_number;
        }
    }
}
