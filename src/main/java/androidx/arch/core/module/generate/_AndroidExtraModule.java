/*
 * Final ExtraModule subclass, marked MasterProcessModule, that MasterProcessLoader creates and
 * registers.
 */
package androidx.arch.core.module.generate;

import androidx.arch.core.annotation.MasterProcessModule;

import com.file.explorer.extra.ExtraModule;

@MasterProcessModule
public final class _AndroidExtraModule extends ExtraModule {
}
