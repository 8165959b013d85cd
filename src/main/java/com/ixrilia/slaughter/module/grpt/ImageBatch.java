/*
 * Holds a titled group of images with a type, which starts at 0, and a checked flag, which starts
 * false.
 */
package com.ixrilia.slaughter.module.grpt;

import com.ixrilia.slaughter.bean.ImageItem;

import java.util.List;

public class ImageBatch {
    public String title;
    public List<ImageItem> images;
    public int type = 0;
    public boolean checked = false;
}
