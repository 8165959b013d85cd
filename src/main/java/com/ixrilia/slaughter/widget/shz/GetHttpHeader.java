/*
 * Callback that receives response headers as a map from each header name to its values.
 */
package com.ixrilia.slaughter.widget.shz;

import java.util.List;
import java.util.Map;

public interface GetHttpHeader {
    void getHeader(Map<String, List<String>> headers);
}
