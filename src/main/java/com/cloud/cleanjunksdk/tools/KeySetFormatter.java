package com.cloud.cleanjunksdk.tools;

import java.util.Collection;

/**
 * Writes keys as the list of an SQL IN clause, e.g. ('a','b'), each quoted as an SQL string.
 */
public final class KeySetFormatter {

    public static String toInClause(Collection<String> keys) {
        StringBuilder sb = new StringBuilder("(");
        for (String key : keys) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append('\'').append(String.valueOf(key).replace("'", "''")).append('\'');
        }
        return sb.append(')').toString();
    }
}
