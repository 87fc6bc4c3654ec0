/*
 * Reads the placement id from MoPub server extras, giving null when the key is absent.
 */
package com.mopub.mediation.admixer

internal const val PLACEMENT_ID_KEY = "placement_id"

internal fun Map<String, String>.getPlacementId() = get(PLACEMENT_ID_KEY)
