package androidx.arch.ui.recycler.expand;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Groups and their children flattened into one list; a group row click expands or collapses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandableAdapterTest {

    static final class Leaf implements Child {
        final String name;
        Parent<? extends Child> parent;

        Leaf(String name) {
            this.name = name;
        }

        @Override
        public void attachParent(Parent<? extends Child> parent) {
            this.parent = parent;
        }

        @Override
        public Parent<? extends Child> getParent() {
            return parent;
        }
    }

    static final class GroupHolder extends GroupViewHolder {
        GroupHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void collapse() {
        }

        @Override
        public void expand() {
        }
    }

    /**
     * View types: a group's position, a child's group and child position (gp * 10 + cp).
     */
    static final class Adapter extends ExpandableAdapter<GroupHolder, ChildViewHolder, Leaf, Group<Leaf>> {
        Adapter(List<Group<Leaf>> groups) {
            super(groups);
        }

        @Override
        public int getGroupViewType(int listPosition, int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getChildViewType(int listPosition, int groupPosition, int childPosition) {
            return groupPosition * 10 + childPosition;
        }

        @Override
        public void onBindChildViewHolder(ChildViewHolder holder, int type, Group<Leaf> list, int listPosition, int groupPosition, int childPosition) {
            ((TextView) holder.itemView).setText(list.getChild(childPosition).name);
        }

        @Override
        public void onBindGroupViewHolder(GroupHolder holder, int type, Group<Leaf> list, int listPosition, int groupPosition) {
            ((TextView) holder.itemView).setText(list.name);
        }

        @Override
        public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int type) {
            return new ChildViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public GroupHolder onCreateGroupViewHolder(ViewGroup parent, int type) {
            return new GroupHolder(new TextView(parent.getContext()));
        }
    }

    private static Group<Leaf> group(String name, String... children) {
        Group<Leaf> group = new Group<>(name);
        group.setEnable(true);
        for (String child : children) {
            group.addChild(new Leaf(child));
        }
        return group;
    }

    private static List<String> rows(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(((TextView) recyclerView.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void groupRowsExpandIntoTheirChildren() {
        Group<Leaf> first = group("G0", "c0", "c1");
        first.setExpand(true);
        Adapter adapter = new Adapter(Arrays.asList(first, group("G1", "d0")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);

        assertEquals(Arrays.asList("G0", "c0", "c1", "G1"), rows(recyclerView));
        // packed as type << 1 | kind (0 group, 1 child)
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals((1 << 1) | 1, adapter.getItemViewType(2));
        assertEquals(1 << 1, adapter.getItemViewType(3));

        recyclerView.getChildAt(3).performClick();

        assertEquals(Arrays.asList("G0", "c0", "c1", "G1", "d0"), rows(recyclerView));
        assertEquals((10 << 1) | 1, adapter.getItemViewType(4));
    }
}
