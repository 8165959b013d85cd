// Stand-in for the Sangfor SSL VPN SDK's IVpnDelegate (com.sangfor.ssl). No real library code. The
// result numbers are those the app's VPN page handles.
package com.sangfor.ssl;

public interface IVpnDelegate {

    int RESULT_VPN_AUTH_FAIL = -1;
    int RESULT_VPN_INIT_FAIL = -2;
    int RESULT_VPN_INIT_SUCCESS = 1;
    int RESULT_VPN_AUTH_SUCCESS = 2;
    int RESULT_VPN_AUTH_LOGOUT = 3;
    int RESULT_VPN_AUTH_CANCEL = 4;

    /** The auth type after a success that needs no further step. */
    int AUTH_TYPE_NONE = 17;

    void vpnCallback(int vpnResult, int authType);

    void vpnRndCodeCallback(byte[] data);

    void reloginCallback(int status, int result);
}
