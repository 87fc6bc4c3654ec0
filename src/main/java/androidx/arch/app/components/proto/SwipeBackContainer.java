/*
 * Lets an activity provide its own swipe-back Configuration.
 */
package androidx.arch.app.components.proto;

import androidx.arch.app.components.configurator.SwipeBackConfigurator;

public interface SwipeBackContainer {

    SwipeBackConfigurator.Configuration configSwipeBackOptions();

}
