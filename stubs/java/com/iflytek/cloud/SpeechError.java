// Stand-in for the iFlytek speech SDK's SpeechError, written from the app's calls (the stand-in reports none).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
