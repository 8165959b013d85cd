// Stand-in for the Baidu trace SDK's OnTraceListener (com.baidu.trace.model). No real library code. Error number 0 means success.
package com.baidu.trace.model;

public interface OnTraceListener {

    void onBindServiceCallback(int errorNo, String message);

    void onStartTraceCallback(int errorNo, String message);

    void onStopTraceCallback(int errorNo, String message);

    void onStartGatherCallback(int errorNo, String message);

    void onStopGatherCallback(int errorNo, String message);

    void onPushCallback(byte messageType, PushMessage message);

    void onInitBOSCallback(int errorNo, String message);
}
