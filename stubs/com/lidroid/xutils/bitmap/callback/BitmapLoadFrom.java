// Stand-in for xUtils 2's BitmapLoadFrom (com.lidroid.xutils.bitmap.callback). No real library code.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
