package com.file.explorer.foundation.constants;

/**
 * Lowercase string names for seven modules, from foundation through extra.
 */
public interface Modules {
    String moduleFoundation = "foundation";
    String moduleApp = "app";
    String moduleClean = "clean";
    String moduleSecurity = "security";
    String moduleAd = "ad";
    String moduleExplorer = "explorer";
    String moduleExtra = "extra";
}
