/*
 * Result subclass that carries the AppInfo list produced by a package scan. The list is available
 * through a public field as well as a getter and setter.
 */
package com.lorlebex.sdk.cloudscan;

import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.Result;

import java.util.List;

public class ScanResult extends Result {

    public List<AppInfo> appInfos;

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

}
