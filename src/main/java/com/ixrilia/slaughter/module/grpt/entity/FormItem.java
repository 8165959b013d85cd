/*
 * Describes one form entry: a name, an int image value, a class name as text, a menu id and a form
 * id, each with a getter and setter.
 */
package com.ixrilia.slaughter.module.grpt.entity;

public class FormItem {
    /**不控制权限时,菜单id传-1*/
    public static final int NOT_CONTROL=-1;
    private String formName;
    private int formImg;
    private String className;
    private int menId;
    private int formId;


    /**
     * Sets menId to NOT_CONTROL and leaves formId at 0.
     */
    public FormItem(String formName, int formImg, String className) {
        this.formName = formName;
        this.formImg = formImg;
        this.className = className;
        menId = NOT_CONTROL;
    }

    /**
     * Takes menId from the caller; formId stays 0 because this constructor does not set it.
     */
    public FormItem(String formName, int formImg, String className, int menId) {
        this.formName = formName;
        this.formImg = formImg;
        this.className = className;
        this.menId = menId;
    }

    /**
     * The only constructor that sets formId, so FormItem(name, img, cls, 4, 9) yields menId 4 and
     * formId 9.
     */
    public FormItem(String formName, int formImg, String className, int menId, int formId) {
        this.formName = formName;
        this.formImg = formImg;
        this.className = className;
        this.menId = menId;
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public int getFormImg() {
        return formImg;
    }

    public void setFormImg(int formImg) {
        this.formImg = formImg;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getMenId() {
        return menId;
    }

    public void setMenId(int menId) {
        this.menId = menId;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }
}
