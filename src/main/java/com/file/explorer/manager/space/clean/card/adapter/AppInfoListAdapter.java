package com.file.explorer.manager.space.clean.card.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.task.TaskInfo;

import java.util.List;

/**
 * The apps of the confirm step, each with a check box that turns its task on or off.
 */
public class AppInfoListAdapter extends RecyclerView.Adapter<AppInfoListAdapter.AppViewHolder> {

    public interface OnAppCheckedListener {
        void onAppChecked(int position, TaskInfo info);
    }

    public final List<TaskInfo> tasks;
    public OnAppCheckedListener listener;

    public AppInfoListAdapter(List<TaskInfo> tasks) {
        this.tasks = tasks;
    }

    public void setOnAppCheckedListener(OnAppCheckedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_toolkit_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        TaskInfo info = tasks.get(position);
        holder.nameView.setText(info.appName);
        holder.iconView.setImageDrawable(info.icon);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(info.isEnabled());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            TaskInfo task = tasks.get(current);
            task.setEnabled(isChecked);
            if (listener != null) {
                listener.onAppChecked(current, task);
            }
        });
        holder.itemView.setOnClickListener(v -> holder.checkBox.toggle());
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final CheckBox checkBox;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.app_name);
            checkBox = itemView.findViewById(R.id.app_check);
        }
    }
}
