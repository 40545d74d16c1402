// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechError): the error a synthesis ends with.
package com.iflytek.cloud;

/** 合成出错的原因：错误码和说明 */
public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
