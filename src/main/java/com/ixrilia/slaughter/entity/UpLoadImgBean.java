/*
 * Carries a picture as a string field plus its file name, with getters, setters and a `toString`.
 */
package com.ixrilia.slaughter.entity;

public class UpLoadImgBean {
    String z_pic_byte;
    String z_pic_name;

    @Override
    public String toString() {
        // The output includes the entire `z_pic_byte` string, so logging this object prints the
        // whole picture payload.
        return "UpLoadImgBean{" +
                "z_pic_byte='" + z_pic_byte + '\'' +
                ", z_pic_name='" + z_pic_name + '\'' +
                '}';
    }

    public String getZ_pic_byte() {
        return z_pic_byte;
    }

    public void setZ_pic_byte(String z_pic_byte) {
        this.z_pic_byte = z_pic_byte;
    }

    public String getZ_pic_name() {
        return z_pic_name;
    }

    public void setZ_pic_name(String z_pic_name) {
        this.z_pic_name = z_pic_name;
    }
}
