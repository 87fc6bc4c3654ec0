package com.file.explorer.security;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.expand.ExpandableAdapter;
import androidx.arch.ui.recycler.expand.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.base.BasicRxFragment;
import com.lorlebex.sdk.cloudscan.PkgUtils;
import com.lorlebex.sdk.data.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The threat list shown when a scan found apps with a score of 6 or more: the apps grouped by
 * risk as SecurityChildViewHolder colours them (dangerous 8 and more, risky 6 and 7, safe below),
 * each with the action its risk allows (uninstall an installed app, delete an apk that is not
 * installed, open a safe app). The list is rebuilt when the screen comes back, so apps removed
 * meanwhile drop out of it.
 */
public final class SecurityResultFragment extends BasicRxFragment {
    public String fromSource;
    public final List<AppInfo> threats = new ArrayList<>();
    public final Map<AppChild, AppInfo> sources = new IdentityHashMap<>();
    public TextView countView;
    public RecyclerView listView;

    public void setScanResult(String fromSource, List<AppInfo> virusList) {
        this.fromSource = fromSource;
        threats.clear();
        threats.addAll(virusList);
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countView = view.findViewById(R.id.security_threat_count);
        listView = view.findViewById(R.id.security_threat_list);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        showThreats();
    }

    /**
     * Drops the threats that are gone (an app uninstalled, an apk deleted) and shows the others.
     */
    public void showThreats() {
        List<AppInfo> remaining = new ArrayList<>();
        for (AppInfo info : threats) {
            if (PkgUtils.isInstalled(context, info.getPackageName())
                    || (info.getApkPath() != null && new File(info.getApkPath()).exists())) {
                remaining.add(info);
            }
        }
        threats.retainAll(remaining);
        sources.clear();
        Group<AppChild> danger = new Group<>(getString(R.string.security_group_danger));
        Group<AppChild> risk = new Group<>(getString(R.string.security_group_risk));
        Group<AppChild> safe = new Group<>(getString(R.string.security_group_safe));
        for (AppInfo info : threats) {
            AppChild child = toChild(info);
            sources.put(child, info);
            (child.riskLevel >= 8 ? danger : child.riskLevel >= 6 ? risk : safe).addChild(child);
        }
        danger.setExpand(true);
        risk.setExpand(true);
        safe.setExpand(true);
        ThreatAdapter adapter = new ThreatAdapter(Arrays.asList(danger, risk, safe));
        adapter.mList.checkAndRemove();
        listView.setAdapter(adapter);
        countView.setText(getString(R.string.security_threat_count, threats.size()));
    }

    private AppChild toChild(AppInfo info) {
        String packageName = info.getPackageName();
        boolean installed = PkgUtils.isInstalled(context, packageName);
        String appName = info.getAppName();
        if (installed) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
                appName = pm.getApplicationLabel(applicationInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(appName)) {
            appName = packageName;
        }
        AppChild child = new AppChild(appName, installed ? packageName : null, packageName, info.getScore());
        child.setDetail(info.getVirusName());
        if (info.getSummary() != null && info.getSummary().length > 0) {
            child.setSummary(TextUtils.join(", ", info.getSummary()));
        }
        return child;
    }

    /**
     * The action SecurityChildViewHolder labels for the row: uninstall or delete from a risk of 6,
     * open below it.
     */
    public void onAction(AppChild child) {
        if (child.riskLevel >= 6) {
            if (child.isInstalled()) {
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", child.installedPackage, null)));
            } else {
                AppInfo info = sources.get(child);
                if (info != null && info.getApkPath() != null && new File(info.getApkPath()).delete()) {
                    showThreats();
                }
            }
        } else if (child.isInstalled()) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(child.installedPackage);
            if (launch != null) {
                startActivity(launch);
            }
        }
    }

    public final class ThreatAdapter extends ExpandableAdapter<SecurityGroupViewHolder, SecurityChildViewHolder, AppChild, Group<AppChild>> {

        public ThreatAdapter(List<Group<AppChild>> groups) {
            super(groups);
        }

        @Override
        public void onBindChildViewHolder(SecurityChildViewHolder holder, int type, Group<AppChild> list, int listPosition, int groupPosition, int childPosition) {
            holder.bind(list.getChild(childPosition));
        }

        @Override
        public void onBindGroupViewHolder(SecurityGroupViewHolder holder, int type, Group<AppChild> list, int listPosition, int groupPosition) {
            holder.bind(list);
        }

        @Override
        public SecurityChildViewHolder onCreateChildViewHolder(ViewGroup parent, int type) {
            SecurityChildViewHolder holder = SecurityChildViewHolder.create(R.layout.security_child_item, parent);
            holder.setActionListener(v -> onAction(getGroup(holder.getGroupPosition()).getChild(holder.getChildPosition())));
            return holder;
        }

        @Override
        public SecurityGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int type) {
            return SecurityGroupViewHolder.create(R.layout.security_group_item, parent);
        }
    }
}
