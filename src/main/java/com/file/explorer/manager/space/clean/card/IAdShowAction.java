/*
 * Declares an ad that can be shown, along with its placement and ad id.
 */
package com.file.explorer.manager.space.clean.card;

public interface IAdShowAction {

  String getPlacement();
  
  void show();

  String getAdId();
}
