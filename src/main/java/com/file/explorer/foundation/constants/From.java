/*
 * String tags naming the entry source of a screen or action, such as splash, notification bar,
 * charge or uninstall, with fromOthers as a separate generic value.
 */
package com.file.explorer.foundation.constants;

public interface From {
    String fromSplash = "splash";
    String fromToolkit = "toolkit";
    String fromNotice = "notice";
    String fromNoticeBar = "noticebar";
    String fromHomeCleanup = "home_cleanup";
    String fromInAppResultPage = "inapp_resultpage";
    String fromOutAppResultPage = "outapp_resultpage";
    String fromUninstall = "uninstall";
    String fromCharge = "charge";
    String fromIcon = "icon";
    String fromAliveStatus = "alive_status";

    String fromOthers = "others";
}
