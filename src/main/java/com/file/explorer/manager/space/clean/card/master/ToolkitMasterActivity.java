package com.file.explorer.manager.space.clean.card.master;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.base.BasicActivity;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.BatterySaverFragment;
import com.file.explorer.manager.space.clean.card.CpuCoolerFragment;
import com.file.explorer.manager.space.clean.card.PhoneBoostFragment;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.card.ToolkitConfimFragment;
import com.file.explorer.manager.space.clean.card.ToolkitScanningFragment;
import com.file.explorer.manager.space.clean.card.base.BaseCardFragment;
import com.file.explorer.manager.space.clean.realfunction.CleanerManager;
import com.file.explorer.manager.space.clean.realfunction.utils.SystemUtils;
import com.file.explorer.manager.space.clean.task.TaskInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Host of the toolkit's pages. Linked at "/toolkit_master" with _id 1 (boost), 3 (battery) or 4
 * (cpu) and the tool's function, it scans the running apps, lets the user confirm them, runs the
 * tool's page and shows the result page. It also hosts the pages forwarded to it ("/battery",
 * "/cpu", "/toolkit_confim").
 */
@Link("/toolkit_master")
public final class ToolkitMasterActivity extends BasicActivity implements ToolkitConfimFragment.OnConfimCallBack {

    public static final long SCAN_DURATION_MS = 3000;

    @LinkQuery("title")
    public String title;
    @LinkQuery("from")
    public String from;
    @LinkQuery("to_result_type")
    public String toResultType;
    @LinkQuery("function")
    public String function;

    public int toolId;
    public List<TaskInfo> tasks;
    public Toolbar toolbar;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable showConfirm = this::showConfirm;

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        Router.getDefault().injectQueryData(this);
        setContentView(R.layout.activity_toolkit_master);
        Bundle extras = getIntent().getExtras();
        // an int from in-app links, a String from deep links
        Object id = extras == null ? null : extras.get("_id");
        if (id instanceof Number) {
            toolId = ((Number) id).intValue();
        } else if (id instanceof String) {
            try {
                toolId = Integer.parseInt((String) id);
            } catch (NumberFormatException ignored) {
            }
        }
        // a tool's page forwarded here by its own link (/battery, /cpu) names no tool id
        String page = getIntent().getStringExtra(Router.KEY_FRAGMENT);
        if (toolId == 0 && BatterySaverFragment.class.getName().equals(page)) {
            toolId = 3;
        } else if (toolId == 0 && CpuCoolerFragment.class.getName().equals(page)) {
            toolId = 4;
        }
        if (TextUtils.isEmpty(function)) {
            function = toolId == 3 ? "BATTERY" : toolId == 4 ? "CPUCOOL" : "BOOST";
        }
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof ToolkitConfimFragment) {
                if (tasks == null) {
                    tasks = scanTasks();
                }
                ToolkitConfimFragment confim = (ToolkitConfimFragment) fragment;
                confim.setTasks(tasks);
                confim.setCallBack(this);
            }
        });
        if (savedInstanceState != null) {
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ToolkitScanningFragment) {
                handler.postDelayed(showConfirm, SCAN_DURATION_MS);
            }
            return;
        }
        int linkType = Router.getDefault().queryLinkType(this);
        if (linkType != -1 && linkType != Router.TYPE_ACTIVITY) {
            // a page forwarded here by its own link
            Router.getDefault().attachFragmentActivity(this, R.id.container, true);
            return;
        }
        replace(ToolkitScanningFragment.newInstance(function, from));
        handler.postDelayed(showConfirm, SCAN_DURATION_MS);
    }

    @Override
    public void initTitleBar() {
        toolbar = findViewById(R.id.toolbar);
        if (TextUtils.isEmpty(title)) {
            title = getString("BATTERY".equals(function) ? R.string.app_card_battery_saver
                    : "CPUCOOL".equals(function) ? R.string.app_card_cpu_cooler
                    : R.string.app_card_phone_boost);
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void replace(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    private void showConfirm() {
        if (isFinishing()) {
            return;
        }
        tasks = scanTasks();
        replace(ToolkitConfimFragment.newInstance(function, from));
    }

    /**
     * The apps that run now: the packages of the running processes and the installed user apps
     * that are not stopped, without this app.
     */
    public List<TaskInfo> scanTasks() {
        PackageManager pm = getPackageManager();
        Set<String> packages = new LinkedHashSet<>();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        packages.add(pkg);
                    }
                }
            }
        }
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                packages.add(app.packageName);
            }
        }
        packages.remove(getPackageName());
        List<TaskInfo> found = new ArrayList<>();
        for (String pkg : packages) {
            try {
                ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                found.add(new TaskInfo(pkg, String.valueOf(pm.getApplicationLabel(app)),
                        pm.getApplicationIcon(app)));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return found;
    }

    /**
     * The confirmed apps go to the tool's page; with the accessibility service on, the real clean
     * stops them meanwhile.
     */
    @Override
    public void onConfirm(List<TaskInfo> checked, String function, String from) {
        boolean real = !checked.isEmpty() && SystemUtils.isCleanAvailable(this);
        if (real) {
            CleanerManager.getInstance().start(this, checked, function, from);
        }
        BaseCardFragment card;
        if ("BATTERY".equals(function)) {
            card = new BatterySaverFragment();
        } else if ("CPUCOOL".equals(function)) {
            card = new CpuCoolerFragment();
        } else {
            card = new PhoneBoostFragment();
        }
        Bundle args = new Bundle();
        args.putInt(BaseCardFragment.KEY_TOTAL, checked.size());
        args.putBoolean(BaseCardFragment.KEY_REAL_FUNCTION, real);
        args.putString("title", title);
        args.putString("from", from);
        args.putString("to_result_type", toResultType);
        args.putString("function", function);
        card.setArguments(args);
        replace(card);
    }

    /**
     * The result page brings its own toolbar.
     */
    public void showResultPage(int toolId, String function, String from, String resultType) {
        toolbar.setVisibility(View.GONE);
        Fragment result = new ToolKitResultFragment();
        Bundle args = new Bundle();
        args.putInt("_id", toolId);
        args.putString("function", function);
        args.putString("from", from);
        args.putString("to_result_type", resultType);
        args.putBoolean("show_ad", true);
        result.setArguments(args);
        replace(result);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(showConfirm);
        super.onDestroy();
    }
}
