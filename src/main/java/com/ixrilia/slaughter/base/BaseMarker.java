package com.ixrilia.slaughter.base;

/**
 * 此类只用做为标记使用
 */
public interface BaseMarker {
}
