package com.file.explorer.manager.space.clean.card.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;

/**
 * The action page of a tool (boost, battery, cpu), hosted by ToolkitMasterActivity. Its arguments
 * come from the link or from the confirm step: "total" the number of apps acted on, "real_function"
 * whether the real clean (CleanAccessbilityService) does the work, "from" and "to_result_type".
 */
public abstract class BaseCardFragment extends Fragment {

    public static final String KEY_TOTAL = "total";
    public static final String KEY_REAL_FUNCTION = "real_function";
    // the countdown shows each app for this long
    public static final long DEFAULT_DELAY_MS = 200;

    public FragmentActivity activity;
    public int appCount;
    public long delayMs = DEFAULT_DELAY_MS;
    public boolean realFunction;

    /**
     * Plays the completion and opens the result page at its end.
     */
    public abstract void loadContent();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getDefault().injectQueryData(this);
        Bundle args = getArguments();
        if (args != null) {
            // an int from the confirm step and from links, a String from deep links
            Object total = args.get(KEY_TOTAL);
            if (total instanceof Number) {
                appCount = ((Number) total).intValue();
            } else if (total instanceof String) {
                try {
                    appCount = Integer.parseInt((String) total);
                } catch (NumberFormatException ignored) {
                }
            }
            realFunction = args.getBoolean(KEY_REAL_FUNCTION, false);
        }
    }

    /**
     * Replaces this page by the result page of the tool.
     *
     * @param toType     the tool's card id (1 boost, 3 battery, 4 cpu)
     * @param resultType the tool's function (BOOST, BATTERY, CPUCOOL)
     */
    public void showResult(int toType, String resultType) {
        if (!isAdded() || !(activity instanceof ToolkitMasterActivity)) {
            return;
        }
        Bundle args = getArguments();
        ((ToolkitMasterActivity) activity).showResultPage(toType, resultType,
                args == null ? null : args.getString("from"),
                args == null ? null : args.getString("to_result_type"));
    }
}
