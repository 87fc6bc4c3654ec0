/*
 * Upper-case string identifiers for five feature functions: boost, clean, battery, CPU cooling and
 * security.
 */
package com.file.explorer.foundation.constants;

public interface Function {
    String functionBoost = "BOOST";
    String functionClean = "CLEAN";
    String functionBattery = "BATTERY";
    String functionCpuCool = "CPUCOOL";
    String functionSecurity = "SECURITY";
}
