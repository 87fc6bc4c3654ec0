/*
 * Empty marker class whose only content is the @BindingBuildInfo annotation.
 */
package com.file.explorer.manager.space.clean;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
