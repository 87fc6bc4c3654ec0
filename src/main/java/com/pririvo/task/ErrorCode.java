/*
 * Source-retained annotation holding integer error code constants.
 */
package com.pririvo.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {

    int ERROR_GENERIC = 1;
}
