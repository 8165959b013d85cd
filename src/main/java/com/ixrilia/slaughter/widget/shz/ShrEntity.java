/*
 * Carries one staff member's name, id, department, post, number and pyjm value. For
 * GetSpinnerSelectCallBack it supplies staff_id from getCompare and null from getSelect. toString
 * yields only staff_name, so anything that renders items through toString shows the bare name.
 */
package com.ixrilia.slaughter.widget.shz;

public class ShrEntity extends BaseItemEntity implements GetSpinnerSelectCallBack {
    private String staff_name ;

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    private String staff_id ;

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }
    private String dept_name ;

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }
    private String pyjm;

    public String getPyjm() {
        return pyjm;
    }

    public void setPyjm(String pyjm) {
        this.pyjm = pyjm;
    }
    /**
     * Returns null when no name was set, so code that displays this string must allow for null.
     */
    @Override
    public String toString() {
        return staff_name;
    }
    private String post_name ;

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }
    private String staff_num ;

    public String getStaff_num() {
        return staff_num;
    }

    public void setStaff_num(String staff_num) {
        this.staff_num = staff_num;
    }

    @Override
    public String getCompare() {
        return staff_id;
    }

    @Override
    public Object getSelect() {
        return null;
    }
}
