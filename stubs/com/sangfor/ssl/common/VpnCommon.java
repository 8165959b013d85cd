// Stand-in for the Sangfor SSL VPN SDK's VpnCommon (com.sangfor.ssl.common). No real library code.
package com.sangfor.ssl.common;

public class VpnCommon {

    /** "a.b.c.d" as the number a*2^24 + b*2^16 + c*2^8 + d. */
    public static long ipToLong(String ip) {
        long result = 0;
        for (String part : ip.split("\\.")) {
            result = (result << 8) | (Long.parseLong(part.trim()) & 0xff);
        }
        return result;
    }
}
