/* Stand-in for the iFlytek speech SDK: a failed synthesis. */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /**
     * Only a description is kept; the SDK's SpeechError also carries an error code.
     */
    public SpeechError(String description) {
        super(description);
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
