/*
 * Stand-in for com.renrafen.lib.config.domain.AmberDomainConfig of the maker's base library (not
 * served): the set of server domains the library's network parts use. The app only hands an
 * instance to GlobalConfig; no network part of the library runs here, so it holds no domains.
 */
package com.renrafen.lib.config.domain;

public class AmberDomainConfig {
}
