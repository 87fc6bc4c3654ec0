package androidx.arch.ui.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.arch.ui.recycler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A content view and its state views (loading, error, custom states): one shows at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class StateLayoutManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void wrappedContentSwitchesBetweenStates() {
        TextView content = new TextView(activity);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        StateLayoutManager manager = StateLayoutManager.newBuilder(activity)
                .bindState(StateLayoutManager.STATE_LOADING, R.layout.arch_supports_loading_state_layout)
                .bindState(StateLayoutManager.STATE_ERROR, android.R.layout.simple_list_item_1)
                .setOnStateViewClickListener((state, view) -> events.add("click " + state))
                .setOnStateSwitchListener((oldState, newState) -> events.add(oldState + "->" + newState))
                .build();
        View root = manager.createStateLayout(activity, content);
        assertSame(root, content.getParent());
        assertEquals(100, root.getLayoutParams().height);
        activity.setContentView(root);

        manager.showLoading(false);
        View loading = manager.getViewByState(StateLayoutManager.STATE_LOADING);
        assertEquals(R.id.id_state_loading, loading.getId());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, content.getVisibility());

        manager.showError(true);
        View error = manager.getViewByState(StateLayoutManager.STATE_ERROR);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();

        manager.showContent(false);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(Arrays.asList("0->1", "1->3", "click 3", "3->0"), events);
    }

    @Test
    public void statesPutIntoTheParentTakeTheContentsPlace() {
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        View header = new View(activity);
        View list = new FrameLayout(activity);
        parent.addView(header);
        parent.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        activity.setContentView(parent);
        StateLayoutManager manager = StateLayoutManager.newBuilder(activity)
                .bindState(5, android.R.layout.simple_list_item_2)
                .setTargetStateId(5, android.R.id.text2)
                .setOnStateViewClickListener((state, view) -> events.add("click " + state + " " + view.getId()))
                .build()
                .intoParent(list);

        manager.showState(5, false);
        View state = manager.getViewByState(5);
        assertSame(state, parent.getChildAt(2));
        assertEquals(1f, ((LinearLayout.LayoutParams) state.getLayoutParams()).weight, 0f);
        assertEquals(View.GONE, list.getVisibility());
        state.findViewById(android.R.id.text2).performClick();
        state.performClick();

        assertEquals(Arrays.asList("click 5 " + android.R.id.text2), events);
    }
}
