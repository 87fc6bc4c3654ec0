/*
 * Holds the single binding id _all = 0, which DataBinderMapperImpl turns back into its name.
 */
package com.file.explorer.manager.space.clean;

public class BR {
  public static final int _all = 0;
}
