/*
 * Stand-in for the maker's base library (com.renrafen.lib, not served): the type of an analytics
 * sink (Firebase, Facebook) that StatisticalManager dispatches to. Plain: it only names the sink.
 */
package com.renrafen.lib.statistical;

public interface EventAble {

    String getName();
}
