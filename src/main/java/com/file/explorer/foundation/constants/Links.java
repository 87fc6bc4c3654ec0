/*
 * An empty interface that declares no constants or methods.
 */
package com.file.explorer.foundation.constants;

public interface Links {
}
