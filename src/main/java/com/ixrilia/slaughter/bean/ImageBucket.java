package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * One album (folder) of the device's pictures: its name, how many pictures it holds and the
 * pictures themselves. selected marks the album picked in the album list.
 */
public class ImageBucket {

    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
    public boolean selected = false;
}
