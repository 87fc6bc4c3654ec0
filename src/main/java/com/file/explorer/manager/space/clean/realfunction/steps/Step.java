package com.file.explorer.manager.space.clean.realfunction.steps;

/**
 * One stage of a real clean run, driven by CleanerManager.
 */
public abstract class Step {

    public abstract void startClean();
}
