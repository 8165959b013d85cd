package com.ixrilia.slaughter.bean;

/**
 * A report tile of the pig-farm tab: its caption, the report address and its icon.
 */
public class FormItem {

    private String formName;
    private String formUrl;
    private int formImg;

    public FormItem(String formName, String formUrl, int formImg) {
        this.formName = formName;
        this.formUrl = formUrl;
        this.formImg = formImg;
    }

    public String getFormName() {
        return formName;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public int getFormImg() {
        return formImg;
    }
}
