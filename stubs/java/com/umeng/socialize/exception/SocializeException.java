// Stand-in for the Umeng social SDK's SocializeException, written from the app's calls.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
