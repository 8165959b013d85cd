// Stand-in for the Baidu trace SDK's TransportMode (com.baidu.trace.model). No real library code.
package com.baidu.trace.model;

public enum TransportMode {
    driving, riding, walking
}
