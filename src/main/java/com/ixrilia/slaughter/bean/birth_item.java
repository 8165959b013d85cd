/*
 * Models one birth record as a bean of twenty-nine String fields. It plugs into the breeding list
 * as a BreedChildEntity and travels between screens as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and CREATOR builds a new item through the implicit no-argument
 * constructor and reads the fields back in that same order. getChildText turns three of the fields
 * into coloured SpannableStrings, passing each value through the inherited handleNull with a
 * single-space fallback argument.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixrilia.slaughter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One birth (分娩) record: litter counts are kept as the strings the server sends. Parcelable so the
 * edit form receives it under "birthVO".
 */
public class birth_item extends BreedChildEntity implements Parcelable, Serializable {

    /**
     * All fields are Strings, so counts such as z_live_zz are text and must be parsed before any
     * arithmetic; none has an initializer, so each stays null until set.
     */
    private String id_key;
    private String vou_id;
    private String z_one_no;
    private String z_zzda_id;
    private String z_batch_id;
    private String z_breed_id;
    private String z_breed_num;
    private String z_breed_date;
    /**
     * z_birth_num fills the number slot of the "第 N 胎" line in getChildText.
     */
    private String z_birth_num;
    private String z_birth_date;
    private String z_yc_date;
    private String z_birth_state;
    private String z_birth_state_nm;
    private String z_dorm_zr;
    /**
     * z_dorm_nm is the first entry of getChildText's output.
     */
    private String z_dorm_nm;
    private String z_sum_zz;
    /**
     * z_live_zz fills the number slot of the "活仔 N 头" line in getChildText.
     */
    private String z_live_zz;
    private String z_qualified;
    private String z_weak_zz;
    private String z_deformity;
    private String z_die;
    private String z_mummy;
    private String z_weak_die;
    private String z_live_die;
    private String z_sy_zz;
    private String z_first_w;
    private String z_backfat;
    private String audit_mark_nm;
    private String z_entering_staff;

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

    public String getZ_batch_id() {
        return z_batch_id;
    }

    public void setZ_batch_id(String z_batch_id) {
        this.z_batch_id = z_batch_id;
    }

    public String getZ_breed_id() {
        return z_breed_id;
    }

    public void setZ_breed_id(String z_breed_id) {
        this.z_breed_id = z_breed_id;
    }

    public String getZ_breed_num() {
        return z_breed_num;
    }

    public void setZ_breed_num(String z_breed_num) {
        this.z_breed_num = z_breed_num;
    }

    public String getZ_breed_date() {
        return z_breed_date;
    }

    public void setZ_breed_date(String z_breed_date) {
        this.z_breed_date = z_breed_date;
    }

    public String getZ_birth_num() {
        return z_birth_num;
    }

    public void setZ_birth_num(String z_birth_num) {
        this.z_birth_num = z_birth_num;
    }

    public String getZ_birth_date() {
        return z_birth_date;
    }

    public void setZ_birth_date(String z_birth_date) {
        this.z_birth_date = z_birth_date;
    }

    public String getZ_yc_date() {
        return z_yc_date;
    }

    public void setZ_yc_date(String z_yc_date) {
        this.z_yc_date = z_yc_date;
    }

    public String getZ_birth_state() {
        return z_birth_state;
    }

    public void setZ_birth_state(String z_birth_state) {
        this.z_birth_state = z_birth_state;
    }

    public String getZ_birth_state_nm() {
        return z_birth_state_nm;
    }

    public void setZ_birth_state_nm(String z_birth_state_nm) {
        this.z_birth_state_nm = z_birth_state_nm;
    }

    public String getZ_dorm_zr() {
        return z_dorm_zr;
    }

    public void setZ_dorm_zr(String z_dorm_zr) {
        this.z_dorm_zr = z_dorm_zr;
    }

    public String getZ_dorm_nm() {
        return z_dorm_nm;
    }

    public void setZ_dorm_nm(String z_dorm_nm) {
        this.z_dorm_nm = z_dorm_nm;
    }

    public String getZ_sum_zz() {
        return z_sum_zz;
    }

    public void setZ_sum_zz(String z_sum_zz) {
        this.z_sum_zz = z_sum_zz;
    }

    public String getZ_live_zz() {
        return z_live_zz;
    }

    public void setZ_live_zz(String z_live_zz) {
        this.z_live_zz = z_live_zz;
    }

    public String getZ_qualified() {
        return z_qualified;
    }

    public void setZ_qualified(String z_qualified) {
        this.z_qualified = z_qualified;
    }

    public String getZ_weak_zz() {
        return z_weak_zz;
    }

    public void setZ_weak_zz(String z_weak_zz) {
        this.z_weak_zz = z_weak_zz;
    }

    public String getZ_deformity() {
        return z_deformity;
    }

    public void setZ_deformity(String z_deformity) {
        this.z_deformity = z_deformity;
    }

    public String getZ_die() {
        return z_die;
    }

    public void setZ_die(String z_die) {
        this.z_die = z_die;
    }

    public String getZ_mummy() {
        return z_mummy;
    }

    public void setZ_mummy(String z_mummy) {
        this.z_mummy = z_mummy;
    }

    public String getZ_weak_die() {
        return z_weak_die;
    }

    public void setZ_weak_die(String z_weak_die) {
        this.z_weak_die = z_weak_die;
    }

    public String getZ_live_die() {
        return z_live_die;
    }

    public void setZ_live_die(String z_live_die) {
        this.z_live_die = z_live_die;
    }

    public String getZ_sy_zz() {
        return z_sy_zz;
    }

    public void setZ_sy_zz(String z_sy_zz) {
        this.z_sy_zz = z_sy_zz;
    }

    public String getZ_first_w() {
        return z_first_w;
    }

    public void setZ_first_w(String z_first_w) {
        this.z_first_w = z_first_w;
    }

    public String getZ_backfat() {
        return z_backfat;
    }

    public void setZ_backfat(String z_backfat) {
        this.z_backfat = z_backfat;
    }

    public String getAudit_mark_nm() {
        return audit_mark_nm;
    }

    public void setAudit_mark_nm(String audit_mark_nm) {
        this.audit_mark_nm = audit_mark_nm;
    }

    public String getZ_entering_staff() {
        return z_entering_staff;
    }

    public void setZ_entering_staff(String z_entering_staff) {
        this.z_entering_staff = z_entering_staff;
    }

    /**
     * Returns 0 because nothing written is a file descriptor, which is the only special content
     * Parcelable flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order in CREATOR must match this write order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the fields declared in this class are written, each with writeString, which also
        // carries null. A field added to the class is lost across the parcel unless it gets a
        // write here and a read at the same position in CREATOR.
        dest.writeString(id_key);
        dest.writeString(vou_id);
        dest.writeString(z_one_no);
        dest.writeString(z_zzda_id);
        dest.writeString(z_batch_id);
        dest.writeString(z_breed_id);
        dest.writeString(z_breed_num);
        dest.writeString(z_breed_date);
        dest.writeString(z_birth_num);
        dest.writeString(z_birth_date);
        dest.writeString(z_yc_date);
        dest.writeString(z_birth_state);
        dest.writeString(z_birth_state_nm);
        dest.writeString(z_dorm_zr);
        dest.writeString(z_dorm_nm);
        dest.writeString(z_sum_zz);
        dest.writeString(z_live_zz);
        dest.writeString(z_qualified);
        dest.writeString(z_weak_zz);
        dest.writeString(z_deformity);
        dest.writeString(z_die);
        dest.writeString(z_mummy);
        dest.writeString(z_weak_die);
        dest.writeString(z_live_die);
        dest.writeString(z_sy_zz);
        dest.writeString(z_first_w);
        dest.writeString(z_backfat);
        dest.writeString(audit_mark_nm);
        // z_entering_staff is written last, so it must remain the last read in createFromParcel.
        dest.writeString(z_entering_staff);
    }

    /**
     * Must be a public static field with exactly this name, because Android finds it by reflection
     * when it unparcels a birth_item.
     */
    public static final Creator<birth_item> CREATOR = new Creator<birth_item>() {
        @Override
        public birth_item createFromParcel(Parcel source) {
            // Starts from a fresh item with every field null, then assigns the fields straight
            // from the parcel without the setters; readString returns null wherever null was
            // written, so a null field survives the round trip.
            birth_item item = new birth_item();
            // The reads mirror the writes one for one, 29 strings in the same order; swapping two
            // lines here would silently swap those two values rather than fail.
            item.id_key = source.readString();
            item.vou_id = source.readString();
            item.z_one_no = source.readString();
            item.z_zzda_id = source.readString();
            item.z_batch_id = source.readString();
            item.z_breed_id = source.readString();
            item.z_breed_num = source.readString();
            item.z_breed_date = source.readString();
            item.z_birth_num = source.readString();
            item.z_birth_date = source.readString();
            item.z_yc_date = source.readString();
            item.z_birth_state = source.readString();
            item.z_birth_state_nm = source.readString();
            item.z_dorm_zr = source.readString();
            item.z_dorm_nm = source.readString();
            item.z_sum_zz = source.readString();
            item.z_live_zz = source.readString();
            item.z_qualified = source.readString();
            item.z_weak_zz = source.readString();
            item.z_deformity = source.readString();
            item.z_die = source.readString();
            item.z_mummy = source.readString();
            item.z_weak_die = source.readString();
            item.z_live_die = source.readString();
            item.z_sy_zz = source.readString();
            item.z_first_w = source.readString();
            item.z_backfat = source.readString();
            item.audit_mark_nm = source.readString();
            item.z_entering_staff = source.readString();
            // Only this class's fields are restored; anything BreedChildEntity holds keeps the
            // value the constructor gives it.
            return item;
        }

        @Override
        public birth_item[] newArray(int size) {
            // Required by Creator for typed arrays; it returns an array of nulls of the requested
            // size.
            return new birth_item[size];
        }
    };

    /**
     * Builds three lines in a fixed order: the dorm name, the "第 N 胎" line and the "活仔 N 头" line,
     * each coloured by ForegroundColorSpan. Every call returns a new list, so nothing is cached
     * between calls.
     */
    @Override
    public List<SpannableString> getChildText(Context context) {
        List<SpannableString> mlist = new ArrayList<>();
        // dbSpan2 and dbSpan3 carry the same colour but are distinct objects, because setting one
        // span object twice on the same Spannable moves it rather than duplicating it.
        ForegroundColorSpan dbSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_gray_66));
        ForegroundColorSpan dbSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        ForegroundColorSpan dbSpan3 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        // The whole dorm-name text takes the breed_text_blue_light_child colour. dbSpan2 is
        // attached here and again on item3, which is allowed because these are two different
        // SpannableStrings.
        SpannableString item2 = new SpannableString(handleNull(z_dorm_nm, " "));
        item2.setSpan(dbSpan2, 0, item2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mlist.add(item2);
        // For z_birth_num "3" the text is "第 3 胎", five chars: the first span covers [0,1) "第",
        // the second [1,3) " 3" and the third [3,5) " 胎". The end bounds count back two from the
        // length, so the number can be any width.
        SpannableString item3 = new SpannableString("第 " + handleNull(z_birth_num, " ") + " 胎");
        item3.setSpan(dbSpan2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item3.setSpan(dbSpan1, 1, item3.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting dbSpan2 again here would move it off "第", so the closing chars get their own
        // span object.
        item3.setSpan(dbSpan3, item3.length() - 2, item3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mlist.add(item3);
        // For z_live_zz "11" the text is "活仔 11 头", seven chars: blue on [0,2), gray on [2,5) "
        // 11" and blue on [5,7) " 头". This line makes new span objects on each call instead of
        // reusing dbSpan1 to dbSpan3.
        SpannableString item4 = new SpannableString("活仔 " + handleNull(z_live_zz, " ") + " 头");
        item4.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_gray_66)), 2, item4.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child)), item4.length() - 2, item4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mlist.add(item4);
        // The list holds exactly three entries, in the order they were added.
        return mlist;
    }
}
