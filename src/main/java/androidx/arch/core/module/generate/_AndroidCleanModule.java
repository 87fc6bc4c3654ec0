/*
 * Final CleanModule subclass, marked MasterProcessModule, that MasterProcessLoader creates and
 * registers.
 */
package androidx.arch.core.module.generate;

import androidx.arch.core.annotation.MasterProcessModule;

import com.file.explorer.clean.CleanModule;

@MasterProcessModule
public final class _AndroidCleanModule extends CleanModule {
}
