/*
 * Marker extension of StateContainer that adds no members of its own.
 */
package com.file.explorer.foundation.base;

public interface ConfigurableStateContainer extends StateContainer {

}
