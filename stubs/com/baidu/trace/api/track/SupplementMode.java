// Stand-in for the Baidu trace SDK's SupplementMode (com.baidu.trace.api.track). No real library code.
package com.baidu.trace.api.track;

public enum SupplementMode {
    no_supplement, straight, driving, riding, walking
}
