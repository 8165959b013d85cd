package com.ixrilia.slaughter.bean;

import java.io.Serializable;

/**
 * One tile of a production menu: its code (url), title, icon and the screen it opens. It travels
 * to that screen as the "productionItem" extra, with the tile's position.
 */
public class ProductionManager implements Serializable {
    private String url;
    private String titleName;
    private int imgId;
    private String className;
    private int positon;

    public ProductionManager(String url, String titleName, int imgId, String className) {
        this.url = url;
        this.titleName = titleName;
        this.imgId = imgId;
        this.className = className;
    }

    public String getUrl() {
        return url;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getImgId() {
        return imgId;
    }

    public String getClassName() {
        return className;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }
}
