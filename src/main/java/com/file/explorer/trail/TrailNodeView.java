/*
 * A horizontal RecyclerView that shows a breadcrumb trail of TrailNodes from a storage root down
 * to the current folder or archive entry, with at most one node selected. Every selection change,
 * whether from a click, pushNode, selectNode, goBack or loadPath, runs the tracker observer. That
 * observer stops watching the previous directory, checks that the selected folder still exists,
 * starts a FileObserver on it and reports to the listener. Directory events and notifyNodeChanged
 * feed nodeChanges, which is throttled to one event per second and becomes onTrailRefresh on the
 * main thread. searchMode suspends watching and makes pushNode rebuild the whole trail.
 */
package com.file.explorer.trail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.FileObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.decoration.DecorationFactory;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.selection.SelectionMode;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionTracker;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.selection.SelectionTrackers;

import com.file.explorer.R;
import com.file.explorer.archive.ArchiveOperator;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.rx.Callback;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileExplorerCore;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.provider.ParsedDocumentId;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TrailNodeView extends RecyclerView {
    public final RecyclerAdapter<TrailNode> adapter;
    public final SelectionTracker<TrailNode, String> selectionTracker;
    public final Subject<TrailNode> nodeChanges = BehaviorSubject.create();

    /**
     * At most one directory is watched through this reference; stopObserving stops and clears it.
     */
    public DirectoryObserver observer;
    public OnTrailNodeChangedListener listener;

    public boolean searchMode = false;
    /**
     * While true, a click only moves the selection and keeps deeper nodes, so the user can step
     * forward again; when false, a click truncates the trail after the clicked node.
     */
    public boolean reverseMode = true;

    /**
     * resolveFile maps ids to local files only while this equals FileExplorerContract.AUTHORITY;
     * under any other authority nothing is checked or watched.
     */
    public String authority = FileExplorerContract.AUTHORITY;
    /**
     * When set, document paths resolve against this directory instead of through FileExplorerCore.
     */
    public File rootFile;

    public TrailNodeView(@NonNull Context context) {
        this(context, null);
    }

    public TrailNodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrailNodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        // Each gap between items is 16dp wide with a 4dp margin and holds the slash that
        // DividerPainter draws.
        addItemDecoration(new LinearDecoration.Builder(LinearLayoutManager.HORIZONTAL)
                .decorationPainter(new DividerPainter())
                .size(UnitUtils.dp2px(16.0F))
                .margin(UnitUtils.dp2px(4.0F))
                .build());
        // With no item animator, removals and replacements in the trail redraw at once.
        setItemAnimator(null);

        this.adapter = SingleType
                .<TrailNode>type()
                .layout((recyclerAdapter, parent) -> {
                    View view = LayoutInflater.from(context).inflate(R.layout.explorer_item_path, parent, false);
                    return new SelectionViewHolder(view) {
                        @Override
                        public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                            boolean selected = newState == SelectionState.SELECTED;
                            itemView.setActivated(selected);
                        }
                    };
                })
                .injector(new TargetInjector<TrailNode>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<TrailNode> adapter,
                                                 TrailNode item,
                                                 @NonNull ViewTypeHolder holder,
                                                 List<Object> payloads) {
                        ((TextView) holder.itemView).setText(item.name);
                    }
                })
                .adapt();
        setAdapter(adapter);

        this.selectionTracker = SelectionTrackers.createTracker(this, TrailNode.class, SelectionMode.SINGLE);
        selectionTracker.setSelectionEnable(true);

        // Clicks either truncate and select (onItemClick) or only select, depending on
        // reverseMode.
        adapter.setItemClickListener((recyclerAdapter, holder, position) -> {
            if (!reverseMode) {
                onItemClick(position);
            } else {
                selectionTracker.selectItem(position);
            }
        });

        // Runs after every selection change; the old observer is dropped first so only the newly
        // selected directory can be watched.
        selectionTracker.addObserver(() -> {
            stopObserving();

            int position = selectionTracker.lastSelectionIndex();
            // A negative index means nothing is selected.
            if (position < 0) {
                if (listener != null) listener.onSelectionCleared();
                return;
            }

            TrailNode item = adapter.getItem(position);
            String documentId = item.documentId;
            if (documentId != null) {
                try {
                    // resolveFile returns null for a foreign authority; the node is then reported
                    // as selected without any existence check.
                    File file = resolveFile(documentId);
                    if (file != null) {
                        if (!file.exists()) {
                            throw new FileNotFoundException();
                        }

                        // Archive entries and file nodes resolve to a file on disk, so only plain
                        // directories get an observer.
                        if (file.isDirectory() && !item.isInArchiveOrFile()) {
                            // 注册观察
                            startObserving(file.getAbsolutePath());
                        }
                    }
                } catch (FileNotFoundException e) {
                    // If the vanished node is not the root, goBack selects its parent, which runs
                    // this observer again, and the missing node is not reported. The root is still
                    // scrolled to and reported.
                    SystemFunctions.showToast(Resource.getString(R.string.app_explorer_node_removed, item.name));

                    // 当前目录不存在了时, 是否要回到上一级目录
                    // 如果不回, 则仍然回调

                    if (position != 0) {
                        goBack();
                        return;
                    }
                }
            }

            scrollToPosition(position);
            if (listener != null) listener.onNodeSelected(item);
        });

        // Bursts of events collapse into one refresh carrying the last node emitted. The reference
        // check skips the refresh when the selection has since moved to another node.
        nodeChanges.throttleLast(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Callback<TrailNode>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull TrailNode trailNode) {
                        if (getTrailNode() == trailNode && listener != null) {
                            listener.onTrailRefresh();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }
                });
    }

    private void stopObserving() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }

    /**
     * Example: an archive entry id is first reduced to the id of the archive itself. With rootFile
     * set, the id's path part is appended to rootFile; otherwise FileExplorerCore looks the file
     * up. A FileNotFoundException propagates to the caller.
     */
    private File resolveFile(String documentId) throws FileNotFoundException {
        if (documentId == null) return null;
        if (!Objects.equals(authority, FileExplorerContract.AUTHORITY)) return null;

        // 解析真实id
        if (ArchiveOperator.isArchiveDocument(documentId)) {
            documentId = ParsedDocumentId.parse(documentId).archiveId;
        }

        if (rootFile != null) {
            documentId = FileExplorerContract.getPathFromDocumentId(documentId);
            return new File(rootFile, documentId);
        }

        return FileExplorerCore.getInstance().getFile(documentId);
    }

    /**
     * Example: five nodes (max 4) and position 1 give remove(2, 3), leaving indices 0 and 1.
     * Out-of-range positions are ignored, and with truncate false the trail is only trimmed, not
     * selected.
     */
    private void selectAndTruncate(int position, boolean truncate) {
        DataSet<TrailNode> dataSet = adapter.getDataSet();
        int max = dataSet.getDataSize() - 1;
        if (position < 0 || position > max) return;

        if (position < max) {
            dataSet.remove(position + 1, max - position);
        }

        if (truncate) {
            selectionTracker.selectItem(position);
        }
    }

    private void startObserving(String path) {
        if (path == null) return;

        // Asking to watch the path already watched keeps the running observer instead of
        // restarting it.
        if (observer != null && Objects.equals(observer.getPath(), path))
            return;

        observer = new DirectoryObserver(path);
        observer.startWatching();
    }

    /**
     * Selecting the last appended node fires the selection observer once, for the deepest node.
     */
    public void appendNodes(List<TrailNode> nodes) {
        adapter.addData(nodes);
        selectionTracker.selectItem(adapter.getItemCount() - 1);
    }

    /**
     * Nodes stay in the adapter; only watching and selection are turned off.
     */
    public void clearTrail() {
        stopObserving();
        selectionTracker.setSelectionEnable(false);
    }

    /**
     * A node already in the trail, matched by name and id, is selected and everything after it is
     * removed. In search mode the trail is rebuilt from the node's id. Otherwise the node replaces
     * whatever follows the selection. Example: [A,B,C,D] with B selected (position 1, max 3) gives
     * setItem(2, N), then n = 1 and remove(3, 1), leaving [A,B,N] with N selected. When the
     * selection is already last, the node is appended.
     */
    public void pushNode(@NonNull TrailNode node) {
        DataSet<TrailNode> dataSet = adapter.getDataSet();
        if (dataSet.getDataSet().contains(node)) {
            selectNode(node);
            return;
        }

        // 搜索模式下, 直接重新加载
        if (searchMode) {
            loadPath(node.documentId);
            return;
        }

        int position = selectionTracker.lastSelectionIndex();
        int max = dataSet.getDataSize() - 1;
        if (position < max) {
            dataSet.setItem(position + 1, node);

            int n = max - position - 1;
            if (n > 0) {
                // 移除 [position + 2, ...)
                dataSet.remove(position + 2, n);
            }
        } else {
            dataSet.addItem(node);
        }
        selectionTracker.selectItem(node);
    }

    /**
     * 获取路径树的深度
     */
    public int getNodeSize() {
        return adapter.getItemCount();
    }

    /**
     * 获取跟结点
     */
    public TrailNode getRoot() {
        if (adapter.getItemCount() > 0) {
            return adapter.getItem(0);
        }
        return null;
    }

    /**
     * 当前选中的位置
     */
    public int getSelection() {
        return selectionTracker.lastSelectionIndex();
    }

    /**
     * 当前选中的结点项
     */
    public TrailNode getTrailNode() {
        return selectionTracker.lastSelectionItem();
    }

    /**
     * 是否浏览路径
     */
    public boolean isBrowsing() {
        return !searchMode;
    }

    /**
     * Rebuilds the whole trail from a document id. An archive id is split into the archive's id
     * and its inner path. The root comes from getRootInfo and replaces all data. One node is added
     * for each non-empty segment of the relative path, then one for each prefix of the inner
     * archive path.
     */
    public void loadPath(String path) {
        try {
            String pStr = null;
            if (ArchiveOperator.isArchiveDocument(path)) {
                ParsedDocumentId pd = ParsedDocumentId.parse(path);
                path = pd.archiveId;
                pStr = pd.path;
            }

            // 先获取根目录节点
            FileExplorerCore.RootInfo info = FileExplorerCore.getRootInfo(authority, path);
            File file = info.file,
                    temp = file;

            TrailNode root = new TrailNode(info.title, info.documentId);
            // rootFile changes only if the root is a directory; otherwise the previous value
            // stays.
            setRootFile(file);

            String relativePath = FileExplorerContract.getPathFromDocumentId(path);
            boolean isRoot = TextUtils.isEmpty(relativePath);
            addRoot(root, isRoot);
            // For a non-root path the root is added unselected, so that only appendNodes fires a
            // selection, for the deepest node.
            if (isRoot) return;

            String relativeRootPath = info.rootId;
            String fileRootPath = temp.getAbsolutePath();

            // Empty pieces from leading or doubled separators are skipped below.
            String[] split = relativePath.split(File.separator);
            List<TrailNode> nodes = new ArrayList<>();
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    file = new File(file, s);
                    String aPath = file.getAbsolutePath();

                    String did = FileExplorerCore.getDocumentId(relativeRootPath, fileRootPath, aPath);
                    // A segment that names the archive file gets isFile true, so isInArchiveOrFile
                    // keeps it from being watched.
                    nodes.add(new TrailNode(s, did, !file.isDirectory()));
                }
            }

            // 如果是压缩包
            if (pStr != null) {
                split = pStr.split(File.separator);
                // Prefixes grow cumulatively: inner path "a/b" gives "/a/" and then "/a/b/", each
                // paired with the archive id to form an entry id.
                pStr = File.separator;
                for (String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        pStr += s + File.separator;
                        String did = new ParsedDocumentId(path, pStr).toDocumentId(FileExplorerContract.NUL_CHAR);
                        nodes.add(new TrailNode(s, did));
                    }
                }
            }

            appendNodes(nodes);
        } catch (FileNotFoundException e) {
            // A root lookup failure reaches callers as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Selects the previous node and removes everything after it. Returns false when the root or
     * nothing is selected.
     */
    public boolean goBack() {
        int position = selectionTracker.lastSelectionIndex();
        if (position <= 0) return false;

        TrailNode node = adapter.getItem(position - 1);
        selectNode(node);
        return true;
    }

    public void onItemClick(int i) {
        selectAndTruncate(i, true);
    }

    public void selectNode(@NonNull TrailNode node) {
        DataSet<TrailNode> dataSet = adapter.getDataSet();

        // The index is found through the data set's item lookup; an absent node leaves the trail
        // unchanged.
        int position = dataSet.getItemIndex(node);
        int max = dataSet.getDataSize() - 1;
        if (position < 0 || position > max) return;

        if (position < max) {
            try {
                dataSet.remove(position + 1, max - position);
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
        selectionTracker.selectItem(position);
    }

    /**
     * Moves the selection without removing any nodes.
     */
    public void selectIndex(int position) {
        selectionTracker.selectItem(position);
    }

    /**
     * Replaces the whole trail with the single root; refresh selects it and so fires the selection
     * observer.
     */
    public void addRoot(TrailNode root, boolean refresh) {
        submitNode(root, false, refresh);
    }

    public void setAuthority(@NonNull String authority) {
        this.authority = authority;
    }

    /**
     * Only switching to false changes the data: nodes after the selection are dropped. Example:
     * five items with current 2 give max = 2 and remove(3, 2). With no selection, or the last node
     * selected, nothing is removed.
     */
    public void setReverseMode(boolean reverseMode) {
        if (this.reverseMode == reverseMode) return;

        this.reverseMode = reverseMode;
        if (!reverseMode) {
            int current = selectionTracker.lastSelectionIndex();
            final int max = adapter.getItemCount() - current - 1;
            if (current < 0 || max <= 0) return;

            adapter.remove(current + 1, max);
        }
    }

    public void setRootFile(File rootFile) {
        if (rootFile.isDirectory()) {
            this.rootFile = rootFile;
        }
    }

    /**
     * Same as addRoot(rootTrailNode, true): the trail is replaced and the root selected.
     */
    public void setRootTrailNode(TrailNode rootTrailNode) {
        submitNode(rootTrailNode,  false, true);
    }

    /**
     * Entering search mode stops watching. Leaving it resumes watching the selected node's file
     * when it resolves, then asks the listener to refresh.
     */
    public void setSearchMode(boolean searchMode) {
        if (this.searchMode == searchMode) return;

        this.searchMode = searchMode;
        if (searchMode) {
            stopObserving();
        } else {
            TrailNode node = getTrailNode();

            try {
                File file = node == null ? null : resolveFile(node.documentId);
                if (file != null) {
                    startObserving(file.getAbsolutePath());
                }
            } catch (FileNotFoundException ignored) {
            }

            if (listener != null) listener.onTrailRefresh();
        }
    }

    public void setTrailNodeChangedListener(OnTrailNodeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all adapter data with node. refreshMode looks up the storage root named by the id's
     * root part and adopts its file as rootFile. refreshRoot selects index 0.
     */
    public void submitNode(TrailNode node, boolean refreshMode, boolean refreshRoot) {
        List<TrailNode> nodes = new ArrayList<>();
        nodes.add(node);

        adapter.submitData(nodes);

        if (refreshMode) {
            String documentId = node.documentId;
            if (documentId != null) {
                StorageRoot sr = FileExplorerProvider.getStorageRoot(FileExplorerContract.getRootIdFromDocumentId(documentId));
                if (sr != null) {
                    setRootFile(sr.file);
                }
            }
        }

        if (refreshRoot) {
            selectionTracker.selectItem(0);
        }
    }

    /**
     * Routes the current node through the same one-second throttle as directory events.
     */
    public void notifyNodeChanged() {
        TrailNode node = getTrailNode();
        if (node != null) nodeChanges.onNext(node);
    }

    /**
     * An inner class, so events can read the current selection and feed nodeChanges; FileObserver
     * callbacks arrive off the main thread.
     */
    public class DirectoryObserver extends FileObserver {
        public static final int EVENTS = ATTRIB | CLOSE_WRITE | MOVED_FROM | MOVED_TO
                | CREATE | DELETE | DELETE_SELF | MOVE_SELF;

        public final String path;

        public DirectoryObserver(String path) {
            super(path, EVENTS);
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        /**
         * Only an event that is exactly one of CREATE, DELETE, MOVED_FROM or MOVED_TO triggers
         * work; ATTRIB, CLOSE_WRITE and the self events are ignored. The child is media-scanned as
         * watched dir + separator + name, and the current node is pushed for a throttled refresh.
         */
        @Override
        public void onEvent(int event, String path) {
            event = event & EVENTS;

            if (event != 0
                    && (event == CREATE || event == DELETE ||
                    event == MOVED_FROM || event == MOVED_TO)) {
                TrailNode node = getTrailNode();
                MediaScannerConnection.scanFile(AppContextLike.getAppContext(),
                        new String[]{this.path + File.separator + path}, null, null);
                if (node != null) nodeChanges.onNext(node);
            }
        }
    }

    /**
     * Draws each divider as a 2dp slash running from top-right to bottom-left, inset 6dp
     * horizontally within the gap.
     */
    public static class DividerPainter implements DecorationFactory.DecorationPainter {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final int inset;

        private DividerPainter() {
            paint.setColor(0xFF657387);
            paint.setStrokeWidth(UnitUtils.dp2px(2.0F));
            inset = UnitUtils.dp2px(6.0F);
        }

        @Override
        public void painting(RecyclerView parent, Canvas c, Rect bounds, int position) {
            c.drawLine(bounds.right - inset, bounds.top, bounds.left + inset, bounds.bottom, paint);
        }
    }

    /**
     * onTrailRefresh comes from throttled changes or from leaving search mode. onSelectionCleared
     * fires when nothing is selected, and onNodeSelected fires after the existence check passes or
     * the root is kept.
     */
    public interface OnTrailNodeChangedListener {
        void onTrailRefresh();

        void onSelectionCleared();

        void onNodeSelected(@NonNull TrailNode node);
    }
}
