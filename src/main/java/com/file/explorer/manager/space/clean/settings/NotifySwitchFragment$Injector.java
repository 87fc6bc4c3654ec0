/*
 * Copies the "notify_setting" argument into NotifySwitchFragment.notifySetting; unInject does
 * nothing.
 */
package com.file.explorer.manager.space.clean.settings;

import android.os.Bundle;

import androidx.arch.router.service.LinkQueryInjector;

public class NotifySwitchFragment$Injector implements LinkQueryInjector {

  @Override public void inject(Object object) {
    NotifySwitchFragment notifySwitchFragment = ((NotifySwitchFragment) object);
    Bundle extras = notifySwitchFragment.getArguments();
    // Without arguments the field keeps its current value.
    if(extras == null) {
      return;
    }
    notifySwitchFragment.notifySetting = extras.getString("notify_setting");
  }

  @Override public void unInject(Object object) {
  }
}
