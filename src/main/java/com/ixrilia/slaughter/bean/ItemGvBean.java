package com.ixrilia.slaughter.bean;

/**
 * A grid tile: icon, text and, for report tiles, the report address.
 */
public class ItemGvBean {
    private int img;
    private String text;
    private String formUrl;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }
}
