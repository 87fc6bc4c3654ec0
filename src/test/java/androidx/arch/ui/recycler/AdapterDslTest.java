package androidx.arch.ui.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.AsyncRecyclerAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.data.AsyncDispatcher;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.arch.ui.recycler.provider.MultiAutoDeclareProvider;
import androidx.arch.ui.recycler.selection.SelectionMode;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionTracker;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import app.recycler.selection.SelectionTrackers;

/**
 * The adapter DSL (SingleType and the providers) binding a list into a RecyclerView, with the
 * selection trackers and the data set under it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterDslTest {

    static final class Item implements SelectionEntry<String> {
        final String name;

        Item(String name) {
            this.name = name;
        }

        @Override
        public String getEntryKey() {
            return name;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final ViewInjector.Target<Item> nameInjector = new ViewInjector.Target<Item>() {
        @Override
        public void onBindViewHolder(@NonNull RecyclerAdapter<Item> adapter, Item item,
                                     @NonNull ViewTypeHolder holder, List<Object> payloads) {
            ((TextView) holder.itemView).setText(item.name);
        }

        @Override
        public void onUnbindViewHolder(@NonNull RecyclerAdapter<Item> adapter, @NonNull ViewTypeHolder holder) {
        }
    };

    private RecyclerView recycler(RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        layout(recyclerView);
        return recyclerView;
    }

    private static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }

    private RecyclerAdapter<Item> selectableAdapter() {
        return SingleType.<Item>type()
                .layout((adapter, parent) -> new SelectionViewHolder(new TextView(parent.getContext())) {
                    @Override
                    public void onSelectionStateChanged(SelectionState from, SelectionState to) {
                        itemView.setActivated(to == SelectionState.SELECTED);
                    }
                })
                .injector(nameInjector)
                .adapt();
    }

    private static List<Item> items(String... names) {
        List<Item> list = new ArrayList<>();
        for (String name : names) {
            list.add(new Item(name));
        }
        return list;
    }

    @Test
    public void aValueSetWithItsNewRangeIsKeptByTheBar() {
        LinearLayout row = new LinearLayout(activity);
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(android.R.id.progress);
        RatingBar stars = new RatingBar(activity);
        stars.setId(android.R.id.text1);
        RatingBar ranged = new RatingBar(activity);
        ranged.setId(android.R.id.text2);
        row.addView(bar);
        row.addView(stars);
        row.addView(ranged);

        new ViewTypeHolder(row).getFinder()
                .progress(android.R.id.progress, 150, 0, 200)
                .rating(android.R.id.text1, 3f, 10)
                .rating(android.R.id.text2, 3f, 0, 10);
        assertEquals(150, bar.getProgress());
        assertEquals(3f, stars.getRating(), 0f);
        assertEquals(3f, ranged.getRating(), 0f);
    }

    @Test
    public void singleTypeBindsTheListAndMarksTheSelection() {
        RecyclerAdapter<Item> adapter = selectableAdapter();
        RecyclerView recyclerView = recycler(adapter);
        SelectionTracker<Item, String> tracker =
                SelectionTrackers.createTracker(recyclerView, Item.class, SelectionMode.MULTI);
        tracker.setSelectionEnable(true);
        adapter.submitData(items("a", "b", "c"));
        layout(recyclerView);

        assertEquals(3, recyclerView.getChildCount());
        assertEquals("b", ((TextView) recyclerView.getChildAt(1)).getText().toString());

        tracker.selectItem(1);
        tracker.selectItem(2);

        assertEquals(new ArrayList<>(Arrays.asList("b", "c")), new ArrayList<>(new TreeSet<>(tracker.getSelectionKeys())));
        assertFalse(recyclerView.getChildAt(0).isActivated());
        assertTrue(recyclerView.getChildAt(1).isActivated());
        assertTrue(recyclerView.getChildAt(2).isActivated());
    }

    @Test
    public void singleTrackerClearsOnAnEmptySelection() {
        RecyclerAdapter<Item> adapter = selectableAdapter();
        RecyclerView recyclerView = recycler(adapter);
        SelectionTracker<Item, String> tracker =
                SelectionTrackers.createTracker(recyclerView, Item.class, SelectionMode.SINGLE);
        tracker.setSelectionEnable(true);
        adapter.submitData(items("a", "b"));
        layout(recyclerView);
        tracker.setSelectedIndices(0, 1);
        assertEquals(1, tracker.lastSelectionIndex());
        assertTrue(recyclerView.getChildAt(1).isActivated());

        tracker.setSelectedItems(Collections.emptyList());

        assertEquals(-1, tracker.lastSelectionIndex());
        assertFalse(recyclerView.getChildAt(1).isActivated());
    }

    @Test
    public void removeTakesTheItemFromTheFullListUnderAFilter() {
        RecyclerAdapter<Item> adapter = selectableAdapter();
        DataSet<Item> dataSet = adapter.getDataSet();
        List<Item> list = items("a", "b", "c", "d");
        dataSet.setNewList(list);
        dataSet.setFilter(item -> item.name.compareTo("c") >= 0);
        assertEquals(2, dataSet.getDataSize());

        dataSet.remove(list.get(3));
        dataSet.setFilter(null);

        assertEquals(3, dataSet.getDataSize());
        assertEquals("c", dataSet.getItem(2).name);
    }

    @Test
    public void autoDeclaredTypesKeepTheirFilterIndexWithLoadMore() {
        MultiAutoDeclareProvider<Object> provider = new MultiAutoDeclareProvider<>().enableLoadMore();
        provider.type((adapter, position) -> adapter.getItem(position) instanceof String)
                .layout((adapter, parent) -> new ViewTypeHolder(new TextView(parent.getContext())))
                .save();
        provider.type((adapter, position) -> adapter.getItem(position) instanceof Integer)
                .layout((adapter, parent) -> new ViewTypeHolder(new View(parent.getContext())))
                .save();
        RecyclerAdapter<Object> adapter = provider.adapt();
        adapter.submitData(new ArrayList<>(Arrays.asList("text", 7)));

        assertEquals(1, adapter.getItemViewType(1));
        RecyclerView recyclerView = recycler(adapter);
        assertEquals(3, recyclerView.getChildCount());
        assertTrue(recyclerView.getChildAt(0) instanceof TextView);
        assertFalse(recyclerView.getChildAt(1) instanceof TextView);
    }

    @Test
    public void loadMoreFooterShowsCompletedWithoutAListener() {
        RecyclerAdapter<Item> adapter = SingleType.<Item>type()
                .layout((a, parent) -> new ViewTypeHolder(new TextView(parent.getContext())))
                .injector(nameInjector)
                .enableLoadMore()
                .adapt();
        RecyclerView recyclerView = recycler(adapter);
        adapter.submitData(items("a", "b"));
        layout(recyclerView);

        assertEquals(3, recyclerView.getChildCount());
        View footer = recyclerView.getChildAt(2);
        assertEquals(View.GONE, footer.findViewById(R.id.id_state_loading).getVisibility());
        TextView completed = footer.findViewById(R.id.id_state_completed);
        assertEquals(View.VISIBLE, completed.getVisibility());
        assertEquals(activity.getString(R.string.loading_completed_tips), completed.getText().toString());
    }

    @Test
    public void asyncAdapterDiffsOnTheGivenDispatcher() {
        final List<String> ran = new ArrayList<>();
        AsyncDispatcher direct = new AsyncDispatcher() {
            @Override
            public void cancelCurrent() {
            }

            @Override
            public <T> void runOnBackground(Callable<T> background, Callback<T> foreground) {
                ran.add("diff");
                try {
                    foreground.onResult(background.call());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        RecyclerAdapter<Item> adapter = SingleType.<Item>type()
                .layout((a, parent) -> new ViewTypeHolder(new TextView(parent.getContext())))
                .injector(nameInjector)
                .diffCallback(new DiffUtil.ItemCallback<Item>() {
                    @Override
                    public boolean areItemsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
                        return oldItem.name.equals(newItem.name);
                    }

                    @Override
                    public boolean areContentsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
                        return true;
                    }
                })
                .asyncDispatcher(direct)
                .adaptAsync();
        assertTrue(adapter instanceof AsyncRecyclerAdapter);
        recycler(adapter);
        adapter.submitData(items("a"), true, false);
        adapter.submitData(items("a", "b"), true, false);

        assertEquals(Collections.singletonList("diff"), ran);
        assertEquals(2, adapter.getItemCount());
    }
}
