/*
 * Task lifecycle values; cancel sets DONE, and the scan loops continue only while the state is
 * RUNNING.
 */
package com.pririvo.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TaskState {

    int STATE_IDLE = 0;
    int STATE_PENDING = 1;
    int STATE_RUNNING = 2;
    int STATE_DONE = 3;
}
