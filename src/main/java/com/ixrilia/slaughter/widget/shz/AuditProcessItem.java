/*
 * Holds one step of an audit trail for a list view: the auditor's name, job, suggestion, time and
 * aud_prior text, the step state, and flags for first or last position, completion and whether the
 * viewer is the current auditor. getStateImg, getStateColor and getStateText turn a state into a
 * drawable id, a colour id and a label. The first two also read isCurrAuditPerson, so set that
 * flag before calling them. setState(String) turns status text from outside into the enum.
 */
package com.ixrilia.slaughter.widget.shz;

import com.ixrilia.slaughter.R;

public class AuditProcessItem extends BaseItemEntity {
    /**
     * Six step states. getStateText gives each one a label, and the image and colour methods group
     * them by the same precedence.
     */
    public static enum auditProcess {

        notSubmit,//未提交
        submit,//提交
        notAudit,//未审核
        inAudit,//审核中
        pass,//通过
        back,//退回
    }

    public boolean isFirstItem = false;//是否第一个视图
    public boolean isLastItem = false;
    public boolean isComplete = false;
    /**
     * Stays notSubmit until setState(auditProcess) or setState(String) replaces it.
     */
    public auditProcess state = auditProcess.notSubmit;

    public String aud_prior;
    public String name;//审核人姓名
    public String job;//岗位
    public String suggestion;//审核意见
    public String time;//审核时间

    /**
     * Moves a notAudit step to the sh_2 image and in_audit_color in getStateImg and getStateColor.
     */
    public boolean isCurrAuditPerson = false;//是否为当前审核人

    /**
     * Uses the state passed in, not the state field. The checks run in order: inAudit, then
     * notAudit for the current auditor, both give sh_2; any remaining notSubmit or notAudit gives
     * sh_3; submit, pass and back give sh_1. Example: notAudit with isCurrAuditPerson false skips
     * the second branch and gets sh_3.
     */
    public int getStateImg(auditProcess state) {
        int resId;
        if (state == auditProcess.inAudit) {//审核中
            resId = R.drawable.sh_2;
        } else if (state == auditProcess.notAudit && isCurrAuditPerson) {//未审核且当前审核人
            resId = R.drawable.sh_2;
        } else if (state == auditProcess.notSubmit || state == auditProcess.notAudit) {
            resId = R.drawable.sh_3;
        } else {
            resId = R.drawable.sh_1;
        }
        return resId;
    }

    /**
     * Same precedence as getStateImg. Gives a colour resource id, which callers resolve before
     * setTextColor. back gets its own color; submit and pass fall through to the last branch.
     */
    public int getStateColor(auditProcess state) {
        int resId;
        if (state == auditProcess.inAudit) {//审核中
            resId = R.color.in_audit_color;
        } else if (state == auditProcess.notAudit && isCurrAuditPerson) {//未审核且当前审核人
            resId = R.color.in_audit_color;
        } else if (state == auditProcess.notSubmit || state == auditProcess.notAudit) {
            resId = R.color.not_audit_color;
        } else if (state == auditProcess.back) {
            resId = R.color.main_color;
        } else {
            resId = R.color.assist_color_two;
        }
        return resId;
    }

    /**
     * A null state gives null. Every constant has its own case, so any non-null state gets a
     * non-null label.
     */
    public String getStateText(auditProcess state) {
        if (state == null) {
            return null;
        }
        String str_op = null;
        switch (state) {
            case submit:
                str_op = "已提交";
                break;
            case notSubmit:
                str_op = "未提交";
                break;
            case notAudit:
                str_op = "未审核";
                break;
            case inAudit:
                str_op = "审核中";
                break;
            case pass:
                str_op = "通过";
                break;
            case back:
                str_op = "退回";
                break;
        }
        return str_op;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    public auditProcess getState() {
        return state;
    }

    public void setState(auditProcess state) {
        this.state = state;
    }

    /**
     * "同意" and "审核通过" both map to pass, and the empty string maps to notAudit just like "未审核".
     * Text with no case, such as "审核中", leaves the current state unchanged. A null argument throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public void setState(String str_state) {
        switch (str_state) {
            case "退回":
                this.state = auditProcess.back;
                break;
            case "同意":
                this.state = auditProcess.pass;
                break;
            case "未审核":
                this.state = auditProcess.notAudit;
                break;
            case "":
                this.state = auditProcess.notAudit;
                break;
            case "审核通过":
                this.state = auditProcess.pass;
                break;
            default:
                break;
        }
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public boolean isCurrAuditPerson() {
        return isCurrAuditPerson;
    }

    public void setCurrAuditPerson(boolean currAuditPerson) {
        isCurrAuditPerson = currAuditPerson;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public String getAud_prior() {
        return aud_prior;
    }

    public void setAud_prior(String aud_prior) {
        this.aud_prior = aud_prior;
    }
}
