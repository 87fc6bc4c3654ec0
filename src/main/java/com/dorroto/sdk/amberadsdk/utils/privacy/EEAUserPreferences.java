package com.dorroto.sdk.amberadsdk.utils.privacy;

import android.content.Context;

/**
 * TThe helper of 'is EEA user' preference
 */
public class EEAUserPreferences {

    /**
     * Normal is EEA sp name of ads
     */
    public static final String SP_NAME = "_ads_lib_eea_user_preference";

    /**
     * Is EEA user value that unset
     */
    public static final int IS_EEA_USER_VALUE_UNSET = 0;
    /**
     * Is EEA user value that user in the EEA area
     */
    public static final int IS_EEA_USER_VALUE_TRUE = 1;
    /**
     * Is EEA user value that user not in the EEA area
     */
    public static final int IS_EEA_USER_VALUE_FALSE = 2;
    /**
     * Is EEA user Key
     */
    public static final String IS_EEA_USER = "_is_eea_user";

    /**
     * If the user is eea user
     *
     * @param context the context
     * @return one of {@link #IS_EEA_USER_VALUE_UNSET}、{@link #IS_EEA_USER_VALUE_TRUE}、{@link
     * #IS_EEA_USER_VALUE_FALSE}
     */
    public static int getIsEEAUser(final Context context) {
        // Returns IS_EEA_USER_VALUE_UNSET when nothing has been stored yet, so a caller can tell
        // "never decided" apart from "not in EEA".
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(IS_EEA_USER,
                IS_EEA_USER_VALUE_UNSET);
    }

    /**
     * Set the value of IsEEAUser
     *
     * @param context   the context
     * @param isEEAUser one of {@link #IS_EEA_USER_VALUE_UNSET}、{@link #IS_EEA_USER_VALUE_TRUE}、{@link
     *                  #IS_EEA_USER_VALUE_FALSE}
     */
    public static void setIsEEAUser(final Context context, final int isEEAUser) {
        // The value is stored as given, with no range check, and apply() writes it to disk
        // asynchronously, so a read right after this call in the same process still sees the new
        // value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(
                IS_EEA_USER, isEEAUser).apply();
    }
}
