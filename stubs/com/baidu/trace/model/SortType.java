// Stand-in for the Baidu trace SDK's SortType (com.baidu.trace.model). No real library code.
package com.baidu.trace.model;

public enum SortType {
    asc, desc
}
