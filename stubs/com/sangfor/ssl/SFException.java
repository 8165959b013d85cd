// Stand-in for the Sangfor SSL VPN SDK's SFException (com.sangfor.ssl). No real library code.
package com.sangfor.ssl;

public class SFException extends Exception {

    public SFException(String message) {
        super(message);
    }
}
