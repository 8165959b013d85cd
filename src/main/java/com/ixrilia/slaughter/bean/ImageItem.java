package com.ixrilia.slaughter.bean;

import java.io.Serializable;

/**
 * A picture picked from the phone or held by the server (z_pic_url, pic_id_key).
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
    private String z_pic_url;
    private String pic_id_key;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /** The "+" tile of a picture grid is an item whose sourcePath is "addIcon". */
    public boolean getIsAddIcon() {
        return "addIcon".equals(sourcePath);
    }

    public String getZ_pic_url() {
        return z_pic_url;
    }

    public void setZ_pic_url(String z_pic_url) {
        this.z_pic_url = z_pic_url;
    }

    public String getPic_id_key() {
        return pic_id_key;
    }

    public void setPic_id_key(String pic_id_key) {
        this.pic_id_key = pic_id_key;
    }
}
