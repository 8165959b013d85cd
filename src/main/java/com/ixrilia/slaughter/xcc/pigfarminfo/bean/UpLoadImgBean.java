/*
 * Carries an image to upload as a string of picture bytes and a file name, set through the two
 * setters; toString prints them under z_pic_byte and z_pic_name.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.bean;

public class UpLoadImgBean {

    /**
     * z_pic_byte :
     * z_pic_name :
     */

    String picBytes;
    String picName;

    @Override
    public String toString () {
        return "UpLoadImgBean{" +
                "z_pic_byte='" + picBytes + '\'' +
                ", z_pic_name='" + picName + '\'' +
                '}';
    }

    public void setPicBytes ( String picBytes ) {
        this.picBytes = picBytes;
    }

    public void setPicName ( String picName ) {
        this.picName = picName;
    }
}
