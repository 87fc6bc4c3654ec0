/*
 * Final SecurityModule subclass, marked MasterProcessModule, that MasterProcessLoader creates and
 * registers.
 */
package androidx.arch.core.module.generate;

import androidx.arch.core.annotation.MasterProcessModule;

import com.file.explorer.security.SecurityModule;

@MasterProcessModule
public final class _AndroidSecurityModule extends SecurityModule {
}
