// Stand-in for the Baidu trace SDK's OnCustomAttributeListener (com.baidu.trace.model). No real library code.
package com.baidu.trace.model;

import java.util.Map;

public interface OnCustomAttributeListener {

    Map<String, String> onTrackAttributeCallback();

    Map<String, String> onTrackAttributeCallback(long locTime);
}
