package com.lorlebex.sdk.data;

/**
 * Represents the outcome of a scan request
 */
public abstract class Result {
    /**
     * error code
     */
    public int errorCode;

    /**
     * Indicates whether the scan is success
     */
    public boolean success;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
