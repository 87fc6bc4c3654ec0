package com.lorlebex.sdk.cloudscan;

import com.lorlebex.sdk.data.AppLegit;
import com.lorlebex.sdk.data.Result;

import java.util.List;

/**
 * Outcome of CloudScanClient.legitCheck: one AppLegit per package checked.
 */
public class LegitResult extends Result {
    public List<AppLegit> appLegits;

    public List<AppLegit> getAppLegits() {
        return appLegits;
    }

    public void setAppLegits(List<AppLegit> appLegits) {
        this.appLegits = appLegits;
    }
}
