/*
 * Sets up the default Router when the module is created: it registers the "file_master" schema,
 * adds two error handlers that only show a toast, and then enables the default schema.
 */
package com.file.explorer.foundation.initialized;

import android.app.Application;
import android.widget.Toast;

import androidx.arch.core.module.Chip;
import androidx.arch.core.module.Module;
import androidx.arch.router.service.Router;

/**
 * Router.
 */
public final class RouterChip implements Chip {

    @Override
    public void onCreate(Application context, Module owner) {
        Router defaultRouter = Router.getDefault();
        defaultRouter.registerSchema("file_master");
        // The global handler ignores its arguments and always shows the same short "Error" toast.
        defaultRouter.registerGlobalRelegationHandler((authenticator, error, errorType) ->
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show());
        // Shows the link of the address that could not be routed, which helps tell routing
        // failures apart.
        defaultRouter.registerDirectionalRelegationHandler((address, arguments) ->
                Toast.makeText(context, address.mLink, Toast.LENGTH_SHORT).show());
        // Runs after the schema and handlers are registered, so they are in place once the default
        // schema is active.
        defaultRouter.enableDefaultSchema(context);
    }

    /**
     * Nothing registered in onCreate is undone here.
     */
    @Override
    public void onDestroy(Application context, Module owner) {

    }
}
