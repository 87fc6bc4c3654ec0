/*
 * Fills a PhoneBoostFragment's from, to_result_type and title fields from its arguments bundle. If
 * there is no bundle, nothing is assigned, and unInject is empty.
 */
package com.file.explorer.manager.space.clean.card;

import android.os.Bundle;

import androidx.arch.router.service.LinkQueryInjector;

public class PhoneBoostFragment$Injector implements LinkQueryInjector {

  @Override
  public void inject(Object context) {
    PhoneBoostFragment fragment = (PhoneBoostFragment)context;
    final Bundle args = fragment.getArguments();
    if (args == null) {
      return;
    }
    fragment.from = args.getString("from");
    fragment.toResultType = args.getString("to_result_type");
    fragment.title = args.getString("title");
  }

  @Override
  public void unInject(Object context) {

  }
}
