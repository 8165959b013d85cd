package com.ixrilia.slaughter.widget.shz;

/**
 * Callback for requests that returned no usable data; it is only invoked for result code -1.
 */
public interface PresentError {
    /**
     * 请求未返回数据时回调
     * @param entity 返回的数据，此时为null
     * @param requestCode 请求码
     * @param subCode 子请求码
     */
    void onError(Object entity,int requestCode,int subCode);
}
