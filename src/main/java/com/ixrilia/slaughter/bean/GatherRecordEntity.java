/*
 * Maps the semen-collection reply: info holds one GatherRecordItem per record, a flat set of
 * String and int columns with getters and setters. Each item also renders itself as two styled
 * lines for the record list through getChildText, which reads only z_dorm_nm and z_bulk and
 * colours them from two app colour resources. Several codes are held as int beside String
 * companions ending in _nm, and every int field reads 0 when it was never set.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixrilia.slaughter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 采精记录 (getBreedInfos_New type 0); z_dorm, z_color, z_smell, z_jz and audit_mark are numeric codes.
 */
public class GatherRecordEntity extends BaseEntity {

    /**
     * Public and never created here, so readers must handle a null list as well as an empty one.
     */
    public List<GatherRecordItem> info;

    /**
     * Static nested and Serializable, so an item can be stored or passed on its own without an
     * enclosing GatherRecordEntity.
     */
    public static class GatherRecordItem extends BreedChildEntity implements Serializable {

        private String id_key;
        private String vou_id;
        /**
         * Dates arrive and stay as Strings; nothing in this class parses them or checks their
         * format.
         */
        private String z_gather_date;
        private String z_one_no;
        private String z_zzda_id;
        private String z_bulk;
        private String z_mp_bulk;
        private String z_density;
        private String z_activity;
        /**
         * z_color and z_smell are raw int codes with no String companion, so this class offers
         * only the bare number.
         */
        private int z_color;
        private int z_smell;
        private String z_qualified;
        private String z_diluent;
        private String z_fzps;
        /**
         * z_dorm is an int code and z_dorm_nm the String shown as the first line of getChildText;
         * the two are stored separately and never cross-checked.
         */
        private int z_dorm;
        private String z_dorm_nm;
        private String z_pig_type;
        private String z_pig_type_nm;
        private String z_approve_staff;
        private String z_approve_date;
        private String z_entering_staff;
        private String z_entering_staff_nm;
        private String z_entering_date;
        private String z_org_id;
        private String m_org_id;
        /**
         * audit_mark is an int code with audit_mark_nm as its String companion; as with the other
         * int fields, an unset value reads 0.
         */
        private int audit_mark;
        private String audit_mark_nm;
        private int z_jz;
        private String z_record_num;
        private String z_rems;
        private String z_weeks;

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public String getZ_gather_date() {
            return z_gather_date;
        }

        public void setZ_gather_date(String z_gather_date) {
            this.z_gather_date = z_gather_date;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(String z_one_no) {
            this.z_one_no = z_one_no;
        }

        public String getZ_zzda_id() {
            return z_zzda_id;
        }

        public void setZ_zzda_id(String z_zzda_id) {
            this.z_zzda_id = z_zzda_id;
        }

        public String getZ_bulk() {
            return z_bulk;
        }

        public void setZ_bulk(String z_bulk) {
            this.z_bulk = z_bulk;
        }

        public String getZ_mp_bulk() {
            return z_mp_bulk;
        }

        public void setZ_mp_bulk(String z_mp_bulk) {
            this.z_mp_bulk = z_mp_bulk;
        }

        public String getZ_density() {
            return z_density;
        }

        public void setZ_density(String z_density) {
            this.z_density = z_density;
        }

        public String getZ_activity() {
            return z_activity;
        }

        public void setZ_activity(String z_activity) {
            this.z_activity = z_activity;
        }

        public int getZ_color() {
            return z_color;
        }

        public void setZ_color(int z_color) {
            this.z_color = z_color;
        }

        public int getZ_smell() {
            return z_smell;
        }

        public void setZ_smell(int z_smell) {
            this.z_smell = z_smell;
        }

        public String getZ_qualified() {
            return z_qualified;
        }

        public void setZ_qualified(String z_qualified) {
            this.z_qualified = z_qualified;
        }

        public String getZ_diluent() {
            return z_diluent;
        }

        public void setZ_diluent(String z_diluent) {
            this.z_diluent = z_diluent;
        }

        public String getZ_fzps() {
            return z_fzps;
        }

        public void setZ_fzps(String z_fzps) {
            this.z_fzps = z_fzps;
        }

        public int getZ_dorm() {
            return z_dorm;
        }

        public void setZ_dorm(int z_dorm) {
            this.z_dorm = z_dorm;
        }

        public String getZ_dorm_nm() {
            return z_dorm_nm;
        }

        public void setZ_dorm_nm(String z_dorm_nm) {
            this.z_dorm_nm = z_dorm_nm;
        }

        public String getZ_pig_type() {
            return z_pig_type;
        }

        public void setZ_pig_type(String z_pig_type) {
            this.z_pig_type = z_pig_type;
        }

        public String getZ_pig_type_nm() {
            return z_pig_type_nm;
        }

        public void setZ_pig_type_nm(String z_pig_type_nm) {
            this.z_pig_type_nm = z_pig_type_nm;
        }

        public String getZ_approve_staff() {
            return z_approve_staff;
        }

        public void setZ_approve_staff(String z_approve_staff) {
            this.z_approve_staff = z_approve_staff;
        }

        public String getZ_approve_date() {
            return z_approve_date;
        }

        public void setZ_approve_date(String z_approve_date) {
            this.z_approve_date = z_approve_date;
        }

        public String getZ_entering_staff() {
            return z_entering_staff;
        }

        public void setZ_entering_staff(String z_entering_staff) {
            this.z_entering_staff = z_entering_staff;
        }

        public String getZ_entering_staff_nm() {
            return z_entering_staff_nm;
        }

        public void setZ_entering_staff_nm(String z_entering_staff_nm) {
            this.z_entering_staff_nm = z_entering_staff_nm;
        }

        public String getZ_entering_date() {
            return z_entering_date;
        }

        public void setZ_entering_date(String z_entering_date) {
            this.z_entering_date = z_entering_date;
        }

        public String getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(String z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getM_org_id() {
            return m_org_id;
        }

        public void setM_org_id(String m_org_id) {
            this.m_org_id = m_org_id;
        }

        public int getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(int audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getAudit_mark_nm() {
            return audit_mark_nm;
        }

        public void setAudit_mark_nm(String audit_mark_nm) {
            this.audit_mark_nm = audit_mark_nm;
        }

        public int getZ_jz() {
            return z_jz;
        }

        public void setZ_jz(int z_jz) {
            this.z_jz = z_jz;
        }

        public String getZ_record_num() {
            return z_record_num;
        }

        public void setZ_record_num(String z_record_num) {
            this.z_record_num = z_record_num;
        }

        public String getZ_rems() {
            return z_rems;
        }

        public void setZ_rems(String z_rems) {
            this.z_rems = z_rems;
        }

        public String getZ_weeks() {
            return z_weeks;
        }

        public void setZ_weeks(String z_weeks) {
            this.z_weeks = z_weeks;
        }

        /**
         * Builds the two lines of this record's row: the dorm text in blue, then the collected
         * volume with a blue label and a grey value. Each call allocates new spans and strings, so
         * nothing is shared between calls.
         */
        @Override
        public List<SpannableString> getChildText(Context context) {
            List<SpannableString> list = new ArrayList<>();
            // Colours are looked up through the given Context on every call, so context must be
            // non-null or the call throws.
            ForegroundColorSpan gray = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_gray_66));
            ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
            // A second span object of the same blue is made so each SpannableString gets its own
            // span instance instead of sharing blue with the dorm line.
            ForegroundColorSpan blue2 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
            // The dorm text goes through handleNull with a single space as its fallback before the
            // whole line is coloured.
            SpannableString dorm = new SpannableString(handleNull(z_dorm_nm, " "));
            dorm.setSpan(blue, 0, dorm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(dorm);
            // The label 采精量 is three characters, then a space, the volume and " ml"; for z_bulk
            // "120" the text is "采精量 120 ml", ten characters long.
            SpannableString bulk = new SpannableString("采精量 " + handleNull(z_bulk, " ") + " ml");
            // Indexes 0 to 3 cover exactly the three label characters, so changing the label text
            // means changing this end index too.
            bulk.setSpan(blue2, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // From index 3 to the end, the space, value and unit are grey; in the "120" example
            // that is characters 3 to 9.
            bulk.setSpan(gray, 3, bulk.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(bulk);
            // The list always has two entries, with the dorm line first and the volume line
            // second.
            return list;
        }
    }
}
