/*
 * Shows a list of JunkGroup entries in an expandable RecyclerView, with one header row for each
 * group and SizeSelector child rows of two view types. Checkbox clicks come in two ways: child row
 * clicks go through the listener set in the constructor, and group checkbox clicks go through
 * onGroupCheckChanged, because the adapter registers itself on each group holder it creates. Each
 * way updates the group's checked state and refreshes the affected rows by adapter position. It
 * then sums the checked size of every group and passes that sum to the size listener.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.ui.recycler.expand.ExpandableAdapter;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckedState;

import java.util.List;

public class CleanAdapter
        extends ExpandableAdapter<CleanGroupViewHolder, CheckableChildViewHolder, SizeSelector, JunkGroup>
        implements OnGroupCheckChangedListener {

    /**
     * getChildViewType returns one of these two values, and onCreateChildViewHolder and
     * onBindChildViewHolder both switch on them and throw for any other value.
     */
    public static final int TYPE_MULTI_PART = 1;
    public static final int TYPE_SIMPLE = 2;

    /**
     * Gets the summed checked size after each check change; while it is null the sum is still
     * computed but not delivered.
     */
    public SelectedTotalSizeChangedListener sizeChangedListener;

    /**
     * The application context, passed to every holder's bind call.
     */
    public final Context context = AppContextLike.getAppContext();

    public CleanAdapter(List<JunkGroup> data) {
        super(data);

        // eventPosition is the clicked row's adapter position, and childPosition is its index
        // within the group.
        setChildClickListener((holder, viewType, eventPosition, groupPosition, childPosition)
                -> {

            CheckableChildViewHolder vh = (CheckableChildViewHolder) holder;
            JunkGroup group = getGroup(groupPosition);
            if (!group.isEnable()) { // 目录下的所有子项都是不可用直接return
                return;
            }
            SizeSelector selector = group.getChild(childPosition);
            int childCount = group.toggleChild(selector); // 切换选中状态，返回其后需要刷新的子项数量
            vh.setCheckedState(selector.getCheckedState());

            // Rows after the clicked child whose state changed with it are refreshed; for example,
            // a child at position 7 whose toggle returns 2 refreshes positions 8 and 9.
            if (childCount > 0) {
                notifyItemRangeChanged(eventPosition + 1, childCount);
            }

            // 设置主View check
            int parentEventPosition = eventPosition - childPosition - 1;
            // The header sits childPosition + 1 rows above the child, so child index 2 at adapter
            // position 7 gives header position 7 - 2 - 1 = 4; that row is refreshed so its
            // checkbox follows the children.
            notifyItemChanged(parentEventPosition);

            // A cache file child also affects its owning app entry in the same group, so that row
            // is refreshed as well; with the app entry at child index 0 under a header at 4,
            // position 5 is notified.
            if (selector instanceof CacheFileSelector) {
                CacheFileSelector childSelector = (CacheFileSelector) selector;
                AppCacheSizeSelector appSelector = childSelector.getParent();
                if (appSelector != null) {
                    childPosition = group.indexOfChild(appSelector); // 获取父项在分组中的下标
                    notifyItemChanged(parentEventPosition + childPosition + 1);
                }
            }

            // 通知 fragment 总大小变化
            dispatchTotalSize();
        });
    }

    /**
     * Sums getCheckedSize over every group, so the listener gets the whole selection and not only
     * the group that changed; an empty group list reports 0.
     */
    private void dispatchTotalSize() {
        List<JunkGroup> groups = mList.mGroups;
        long totalSize = 0;
        for (JunkGroup group : groups) {
            totalSize += group.getCheckedSize();
        }

        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(totalSize);
        }
    }

    @Override
    public void onGroupCheckChanged(int eventPosition, int groupPosition, CheckedState checkedState) {
        JunkGroup group = getGroup(groupPosition);
        if (!group.isEnable()) { // 目录下的所有子项都是不可用直接return
            return;
        }
        group.setCheckedState(checkedState);

        // An expanded group shows its children, so the header and all children are refreshed as
        // one range of getChildCount() + 1 rows; a collapsed group only needs its header
        // refreshed.
        if (group.isExpand()) {
            notifyItemRangeChanged(eventPosition, group.getChildCount() + 1);
        } else {
            notifyItemChanged(eventPosition);
        }

        // 通知 fragment 总大小变化
        dispatchTotalSize();
    }

    @Override
    public int getChildViewType(int eventPosition, int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChild(childPosition).isMultiPart() ? TYPE_MULTI_PART : TYPE_SIMPLE;
    }

    public void removeChecked() {
        // Removal is handed to the adapter's list; nothing is notified and no size is dispatched
        // here.
        mList.checkAndRemove();
    }

    public void collapseAllGroups() {
        List<JunkGroup> groups = mList.mGroups;
        for (int groupPosition = 0; groupPosition < groups.size(); groupPosition++) {
            JunkGroup group = groups.get(groupPosition);
            if (group.isExpand()) {
                collapseGroup(group, groupPosition);
            }
        }
    }

    public void refreshGroup(JunkGroup currentGroup) {
        // The group's index in the list is used as the adapter position to refresh, after the
        // group recomputes its data.
        int groupPosition = mList.indexGroup(currentGroup);
        currentGroup.refresh();
        notifyItemChanged(groupPosition);
    }

    @Override
    public void onBindChildViewHolder(CheckableChildViewHolder holder,
                                      int viewType,
                                      JunkGroup group,
                                      int eventPosition,
                                      int groupPosition,
                                      int childPosition) {
        SizeSelector selector = group.getChild(childPosition);
        switch (viewType) {
            // Each cast matches the holder class that onCreateChildViewHolder builds for the same
            // view type.
            case TYPE_MULTI_PART:
                ((MultiPartChildViewHolder) holder).bind(context, selector);
                break;

            case TYPE_SIMPLE:
                ((SimpleChildViewHolder) holder).bind(context, selector);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void onBindGroupViewHolder(CleanGroupViewHolder holder,
                                      int viewType,
                                      JunkGroup group,
                                      int position,
                                      int groupPosition) {
        holder.bind(context, group);
    }

    @Override
    public CheckableChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        CheckableChildViewHolder childViewHolder;
        switch (viewType) {
            case TYPE_SIMPLE:
                childViewHolder = SimpleChildViewHolder.create(R.layout.clean_sub_item, parent);
                break;

            case TYPE_MULTI_PART:
                childViewHolder = MultiPartChildViewHolder.create(R.layout.clean_sub_item_multi, parent);
                break;

            default:
                throw new UnsupportedOperationException();
        }
        return childViewHolder;
    }

    @Override
    public CleanGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        CleanGroupViewHolder vg = CleanGroupViewHolder.create(R.layout.clean_group_item, parent);
        // Registering the adapter sends this holder's checkbox clicks to onGroupCheckChanged.
        vg.setListener(this);
        return vg;
    }

    public void setSizeChangedListener(SelectedTotalSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public interface SelectedTotalSizeChangedListener {
        void onSizeChanged(long totalSize);
    }


}
