/*
 * Holds a reply whose info list carries breeding records, each row kept as the strings the reply
 * delivers. A row also turns itself into three styled lines through getChildText, an override of
 * BreedChildEntity: the breeding dorm name in light blue, a parity line "第 n 胎" with the 第 in
 * light blue and the number in gray, and z_breed_gz_nm unstyled. Every shown field passes through
 * the inherited handleNull with a single space as its second argument. Display reads only the _nm
 * name fields; the code fields beside them are not used here.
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
 * 配种记录: reply of breedInfoById, rows of getBreedInfos_New (type 1).
 */
public class breed_item extends BaseEntity {

    /**
     * Rows of the reply, one per breeding record. There is no getter, so callers read the field
     * directly.
     */
    public List<breed_item1> info;

    /**
     * A row extends BreedChildEntity, which is where handleNull and the getChildText contract come
     * from. It is Serializable, so a whole row can be written into a Bundle or Intent extra.
     */
    public static class breed_item1 extends BreedChildEntity implements Serializable {

        private String vou_id;
        /**
         * id_key, z_zzda_id and z_one_no are the identifying strings of the row. None of them is
         * shown by getChildText.
         */
        private String id_key;
        private String z_zzda_id;
        private String z_one_no;
        private String z_breed_date;
        /**
         * z_breed_dorm and z_breed_dorm_r each pair a code with a name field ending in _nm. Only
         * z_breed_dorm_nm reaches the display.
         */
        private String z_breed_dorm;
        private String z_breed_dorm_nm;
        private String z_breed_dorm_r;
        private String z_breed_dorm_r_nm;
        /**
         * z_birth_num is a string. It is shown inside the parity line, never parsed, so any text
         * the reply sends is displayed as it is.
         */
        private String z_birth_num;
        private String z_breed_mode;
        private String z_breed_rem;
        private String z_breed_rem_nm;
        private String z_estrous;
        /**
         * z_breed_gz, z_breed_gz_nm and z_grade form one set, repeated with the suffixes 2 and 3.
         * Only z_breed_gz_nm of the first set is rendered by getChildText.
         */
        private String z_breed_gz;
        private String z_breed_gz_nm;
        private String z_grade;
        private String z_breed_gz2;
        private String z_breed_gz_nm2;
        private String z_grade2;
        private String z_breed_gz3;
        private String z_breed_gz_nm3;
        private String z_grade3;
        private String z_backfat;
        private String z_entering_staff;
        private String audit_mark_nm;
        private String z_weeks;

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getZ_zzda_id() {
            return z_zzda_id;
        }

        public void setZ_zzda_id(String z_zzda_id) {
            this.z_zzda_id = z_zzda_id;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(String z_one_no) {
            this.z_one_no = z_one_no;
        }

        public String getZ_breed_date() {
            return z_breed_date;
        }

        public void setZ_breed_date(String z_breed_date) {
            this.z_breed_date = z_breed_date;
        }

        public String getZ_breed_dorm() {
            return z_breed_dorm;
        }

        public void setZ_breed_dorm(String z_breed_dorm) {
            this.z_breed_dorm = z_breed_dorm;
        }

        public String getZ_breed_dorm_nm() {
            return z_breed_dorm_nm;
        }

        public void setZ_breed_dorm_nm(String z_breed_dorm_nm) {
            this.z_breed_dorm_nm = z_breed_dorm_nm;
        }

        public String getZ_breed_dorm_r() {
            return z_breed_dorm_r;
        }

        public void setZ_breed_dorm_r(String z_breed_dorm_r) {
            this.z_breed_dorm_r = z_breed_dorm_r;
        }

        public String getZ_breed_dorm_r_nm() {
            return z_breed_dorm_r_nm;
        }

        public void setZ_breed_dorm_r_nm(String z_breed_dorm_r_nm) {
            this.z_breed_dorm_r_nm = z_breed_dorm_r_nm;
        }

        public String getZ_birth_num() {
            return z_birth_num;
        }

        public void setZ_birth_num(String z_birth_num) {
            this.z_birth_num = z_birth_num;
        }

        public String getZ_breed_mode() {
            return z_breed_mode;
        }

        public void setZ_breed_mode(String z_breed_mode) {
            this.z_breed_mode = z_breed_mode;
        }

        public String getZ_breed_rem() {
            return z_breed_rem;
        }

        public void setZ_breed_rem(String z_breed_rem) {
            this.z_breed_rem = z_breed_rem;
        }

        public String getZ_breed_rem_nm() {
            return z_breed_rem_nm;
        }

        public void setZ_breed_rem_nm(String z_breed_rem_nm) {
            this.z_breed_rem_nm = z_breed_rem_nm;
        }

        public String getZ_estrous() {
            return z_estrous;
        }

        public void setZ_estrous(String z_estrous) {
            this.z_estrous = z_estrous;
        }

        public String getZ_breed_gz() {
            return z_breed_gz;
        }

        public void setZ_breed_gz(String z_breed_gz) {
            this.z_breed_gz = z_breed_gz;
        }

        public String getZ_breed_gz_nm() {
            return z_breed_gz_nm;
        }

        public void setZ_breed_gz_nm(String z_breed_gz_nm) {
            this.z_breed_gz_nm = z_breed_gz_nm;
        }

        public String getZ_grade() {
            return z_grade;
        }

        public void setZ_grade(String z_grade) {
            this.z_grade = z_grade;
        }

        public String getZ_breed_gz2() {
            return z_breed_gz2;
        }

        public void setZ_breed_gz2(String z_breed_gz2) {
            this.z_breed_gz2 = z_breed_gz2;
        }

        public String getZ_breed_gz_nm2() {
            return z_breed_gz_nm2;
        }

        public void setZ_breed_gz_nm2(String z_breed_gz_nm2) {
            this.z_breed_gz_nm2 = z_breed_gz_nm2;
        }

        public String getZ_grade2() {
            return z_grade2;
        }

        public void setZ_grade2(String z_grade2) {
            this.z_grade2 = z_grade2;
        }

        public String getZ_breed_gz3() {
            return z_breed_gz3;
        }

        public void setZ_breed_gz3(String z_breed_gz3) {
            this.z_breed_gz3 = z_breed_gz3;
        }

        public String getZ_breed_gz_nm3() {
            return z_breed_gz_nm3;
        }

        public void setZ_breed_gz_nm3(String z_breed_gz_nm3) {
            this.z_breed_gz_nm3 = z_breed_gz_nm3;
        }

        public String getZ_grade3() {
            return z_grade3;
        }

        public void setZ_grade3(String z_grade3) {
            this.z_grade3 = z_grade3;
        }

        public String getZ_backfat() {
            return z_backfat;
        }

        public void setZ_backfat(String z_backfat) {
            this.z_backfat = z_backfat;
        }

        public String getZ_entering_staff() {
            return z_entering_staff;
        }

        public void setZ_entering_staff(String z_entering_staff) {
            this.z_entering_staff = z_entering_staff;
        }

        public String getAudit_mark_nm() {
            return audit_mark_nm;
        }

        public void setAudit_mark_nm(String audit_mark_nm) {
            this.audit_mark_nm = audit_mark_nm;
        }

        public String getZ_weeks() {
            return z_weeks;
        }

        public void setZ_weeks(String z_weeks) {
            this.z_weeks = z_weeks;
        }

        /**
         * Builds a new list and new spans on each call, so repeated calls don't share span objects
         * between rows. The list order is dorm name, parity line, then z_breed_gz_nm; a consumer
         * that reads by position depends on that order.
         */
        @Override
        public List<SpannableString> getChildText(Context context) {
            List<SpannableString> list = new ArrayList<>();
            ForegroundColorSpan gray = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_gray_66));
            ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
            // blue and blue2 hold the same colour. Each is attached to a different string: blue to
            // the dorm name, blue2 to the first character of the parity line.
            ForegroundColorSpan blue2 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
            SpannableString dorm = new SpannableString(handleNull(z_breed_dorm_nm, " "));
            dorm.setSpan(blue, 0, dorm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(dorm);
            // For z_birth_num "3" the text is "第 3 胎", length 5. blue2 covers index 0 to 1 ("第").
            // gray covers index 1 up to length-2, which is 3, so it colours " 3". The trailing "
            // 胎" keeps the view's default colour. For "12" the text has length 6, so gray covers 1
            // to 4, " 12".
            SpannableString parity = new SpannableString("第 " + handleNull(z_birth_num, " ") + " 胎");
            parity.setSpan(blue2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            parity.setSpan(gray, 1, parity.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(parity);
            // No span here, so this line takes whatever colour the view that shows it uses.
            list.add(new SpannableString(handleNull(z_breed_gz_nm, " ")));
            return list;
        }
    }
}
