/*
 * Shows groups and their children in one RecyclerView, each group row followed by its children
 * only while that group is expanded. List positions are mapped to groups and children through
 * ExpandableList, and the row kind is packed into the low bit of the view type so creation and
 * binding dispatch to the abstract group or child methods. Expanding or collapsing flips the
 * group's own state first, then announces the group row change and the inserted or removed child
 * range, then tells the GroupStateListener.
 */
package androidx.arch.ui.recycler.expand;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ExpandableAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder, CI extends Child, GI extends Parent<? extends CI>> extends RecyclerView.Adapter<ViewTypeHolder> implements OnGroupClickListener {
    public final ExpandableList<CI, GI> mList;

    public OnGroupClickListener mGroupClickListener;
    public GroupStateListener<CI, GI> mGroupStateListener;
    public OnChildClickListener mChildItemClickListener;

    public ExpandableAdapter(List<GI> groups) {
        mList = new ExpandableList<>(groups);
    }

    /**
     * listPosition is the group's own row and its children start one row below; a group already
     * collapsed is left alone with no notification.
     */
    public final void collapseGroup(GI group, int listPosition) {
        if (!group.isExpand()) {
            return;
        }
        group.setExpand(false);
        onGroupCollapsed(group, listPosition + 1, group.getChildCount());
    }

    public final void expandGroup(GI group, int listPosition) {
        if (group.isExpand()) {
            return;
        }
        group.setExpand(true);
        onGroupExpanded(group, listPosition + 1, group.getChildCount());
    }

    public int getChildViewType(int listPosition, int groupPosition, int childPosition) {
        return 0;
    }

    public GI getGroup(int groupPosition) {
        return mList.getGroup(groupPosition);
    }

    public int getGroupViewType(int listPosition, int groupPosition) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mList.getVisibleItemCount();
    }

    // The lowest bit of the view type marks group (0) or child (1); the rest is the item type.
    @Override
    public int getItemViewType(int listPosition) {
        // Copied into locals so the calls below use plain values rather than the Position after it
        // is recycled.
        final Position position = mList.getPosition(listPosition);
        final int type = position.type;
        final int gp = position.gp;
        final int cp = position.cp;
        position.recycle();
        if (type == 0) {
            // Example: a group type of 3 becomes 6 and a child type of 3 becomes 7; item types
            // must fit in a 31-bit signed range to decode unchanged.
            return getGroupViewType(listPosition, gp) << 1 | 0;
        } else {
            return getChildViewType(listPosition, gp, cp) << 1 | 1;
        }
    }

    public abstract void onBindChildViewHolder(CVH holder, int type, GI list, int listPosition, int groupPosition, int childPosition);

    public abstract void onBindGroupViewHolder(GVH holder, int type, GI list, int listPosition, int groupPosition);

    @Override
    public final void onBindViewHolder(@NonNull ViewTypeHolder holder, int listPosition) {
        // Decoded from the holder rather than recomputed, so type 7 gives item type 3 and kind 1,
        // a child row.
        final int type = holder.getItemViewType();
        final int itemType = type >> 1;
        final int kind = type & 1;
        final Position position = mList.getPosition(listPosition);
        final GI group = getGroup(position.gp);
        switch (kind) {
            case 0: {
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                // Stored on the holder because the click handler set in onCreateViewHolder reads
                // the group position from there.
                groupViewHolder.setGroupPosition(position.gp);
                onBindGroupViewHolder((GVH) groupViewHolder, itemType, group, listPosition, position.gp);
                // Runs on every bind so a recycled holder always shows the expand state of the
                // group it now represents.
                if (group.isExpand()) {
                    groupViewHolder.expand();
                } else {
                    groupViewHolder.collapse();
                }
                break;
            }
            case 1: {
                ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                childViewHolder.setGroupPosition(position.gp);
                childViewHolder.setChildPosition(position.cp);
                onBindChildViewHolder((CVH) childViewHolder, itemType, group, listPosition, position.gp, position.cp);
                break;
            }
            // Unreachable, since masking with 1 yields only 0 or 1.
            default:
        }
        position.recycle();
    }

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int type);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int type);

    @NonNull
    @Override
    public final ViewTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final int itemType = viewType >> 1;
        final int recognizedType = viewType & 1;
        switch (recognizedType) {
            case 0: {
                GVH groupViewHolder = onCreateGroupViewHolder(parent, itemType);
                // Group rows always get a click handler, which reads the group position stored at
                // bind time.
                groupViewHolder.itemView.setOnClickListener(v -> onGroupClick(groupViewHolder, itemType, groupViewHolder.getEventPosition(), groupViewHolder.getGroupPosition()));
                return groupViewHolder;
            }
            case 1: {
                CVH childViewHolder = onCreateChildViewHolder(parent, itemType);
                // Child rows get a handler only if a child listener exists when the holder is
                // created; the inner check covers the listener being cleared later.
                if (mChildItemClickListener != null) {
                    childViewHolder.itemView.setOnClickListener(v -> {
                        if (mChildItemClickListener != null) {
                            mChildItemClickListener.onChildItemClick(childViewHolder, itemType, childViewHolder.getEventPosition(), childViewHolder.getGroupPosition(), childViewHolder.getChildPosition());
                        }
                    });
                }
                return childViewHolder;
            }
            default:
        }
        throw new IllegalArgumentException("viewType is invalidated:" + "RecognizedType= " + recognizedType + ",itemType = " + itemType);
    }

    @Override
    public boolean onGroupClick(GroupViewHolder holder, int type, int eventPosition, int groupPosition) {
        // A true result from the external listener consumes the click and skips the default
        // toggle.
        if (mGroupClickListener != null) {
            if (mGroupClickListener.onGroupClick(holder, type, eventPosition, groupPosition)) {
                return true;
            }
        }
        final GI group = mList.getGroup(groupPosition);
        // Disabled groups do not toggle and report the click as not handled; a Group starts
        // disabled.
        if (!group.isEnable()) {
            return false;
        }
        if (group.isExpand()) {
            group.setExpand(false);
            onGroupCollapsed(group, eventPosition + 1, group.getChildCount());
        } else {
            group.setExpand(true);
            onGroupExpanded(group, eventPosition + 1, group.getChildCount());
        }
        return true;
    }

    public final void onGroupCollapsed(GI group, int listPosition, int childCount) {
        // Rebinds the group row so its holder gets expand() or collapse(); the flag must already
        // be flipped so getItemCount matches. Example: a group at row 3 with 2 children collapsing
        // gives notifyItemChanged(3) and notifyItemRangeRemoved(4, 2).
        notifyItemChanged(listPosition - 1);
        if (childCount > 0) {
            notifyItemRangeRemoved(listPosition, childCount);
        }
        if (mGroupStateListener != null) {
            mGroupStateListener.onGroupCollapsed(group);
        }
    }

    public final void onGroupExpanded(GI group, int listPosition, int childCount) {
        notifyItemChanged(listPosition - 1);
        // Same order as onGroupCollapsed; a group with no children only has its own row rebound.
        if (childCount > 0) {
            notifyItemRangeInserted(listPosition, childCount);
        }
        if (mGroupStateListener != null) {
            mGroupStateListener.onGroupExpanded(group);
        }
    }

    public void setChildClickListener(OnChildClickListener clickListener) {
        mChildItemClickListener = clickListener;
    }

    public void setGroupClickListener(OnGroupClickListener clickListener) {
        mGroupClickListener = clickListener;
    }

    public void setGroupStateListener(GroupStateListener<CI, GI> stateListener) {
        mGroupStateListener = stateListener;
    }

    /**
     * Flips the group by index without checking isEnable, finds its row by summing earlier groups,
     * and returns the state before the flip, so true means it was just collapsed.
     */
    public final boolean toggleGroup(int groupPosition) {
        final GI group = getGroup(groupPosition);
        final boolean expand = group.isExpand();
        final int listPosition = mList.getListPosition(groupPosition);
        if (expand) {
            group.setExpand(false);
            onGroupCollapsed(group, listPosition + 1, group.getChildCount());
        } else {
            group.setExpand(true);
            onGroupExpanded(group, listPosition + 1, group.getChildCount());
        }
        return expand;
    }
}
