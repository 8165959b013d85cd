// Stand-in for the Baidu trace SDK's CoordType (com.baidu.trace.model). No real library code.
package com.baidu.trace.model;

public enum CoordType {
    bd09ll, gcj02, wgs84
}
