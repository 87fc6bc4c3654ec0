/*
 * Sorts integer load-method codes into parallel groups and combines two codes, falling back to 1
 * whenever a pairing is not accepted. transform uses the group checks below to decide which second
 * codes each origin code admits.
 */
package com.dorroto.sdk.amberadsdk.config;

import java.util.Arrays;

public class AdLoadMethodHelper {

    /**
     * 转换加载策略，不支持的组合返回 1
     */
    public static int transform(int originLoadMethod, int otherLoadMethod) {
        int newLoadMethod;

        switch (originLoadMethod) {
            case 1:
            case 2:
            case 5:
                // Origins 1, 2 and 5 accept 1, 5, the old group (2, 6) and the replace group (3,
                // 7); e.g. transform(2, 7) returns 7, while transform(2, 4) returns 1.
                newLoadMethod = otherLoadMethod == 1
                        || isBelongToOldParallel(otherLoadMethod)
                        || isBelongToReplaceParallel(otherLoadMethod)
                        || otherLoadMethod == 5
                        ? otherLoadMethod
                        : 1;
                break;

            case 3:
            case 8:
                // Origins 3 and 8 accept 1, 5, the old group and the interruptible group (4, 8)
                // but not the replace group; e.g. transform(8, 4) returns 4, while transform(3, 7)
                // returns 1.
                newLoadMethod = otherLoadMethod == 1
                        || isBelongToOldParallel(otherLoadMethod)
                        || isBelongToInterruptibleParallel(otherLoadMethod)
                        || otherLoadMethod == 5
                        ? otherLoadMethod
                        : 1;
                break;

            default:
                // Any other origin, such as 4, 6, 7 or 0, yields 1 whatever the second code is.
                newLoadMethod = 1;
        }

        return newLoadMethod;
    }

    /**
     * 是否是并行策略
     */
    public static boolean isBelongToParallel(int loadMethod) {
        // Covers exactly the union of the old, interruptible and replace groups below.
        return Arrays.asList(2, 3, 4, 6, 7, 8)
                .contains(loadMethod);
    }

    /**
     * 是否是老并行策略
     */
    public static boolean isBelongToOldParallel(int loadMethod) {
        return Arrays.asList(2, 6)
                .contains(loadMethod);
    }

    /**
     * 是否是可插队的并行策略
     */
    public static boolean isBelongToInterruptibleParallel(int loadMethod) {
        return Arrays.asList(4, 8)
                .contains(loadMethod);
    }

    /**
     * 是否是替换并行策略
     */
    public static boolean isBelongToReplaceParallel(int loadMethod) {
        return Arrays.asList(3, 7)
                .contains(loadMethod);
    }
}
