/*
 * Run, state query and cancel operations shared by the scan tasks.
 */
package com.pririvo.task;

public interface ITask {

    void run();

    int getState();

    void cancel();
}
