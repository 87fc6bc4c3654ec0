package com.dorroto.sdk.amberadsdk.config.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;
import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad impression table on the SDK's own SQLite database, as UAC3EventManager uses it (off the
 * main thread).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void stopWorker() {
        worker.shutdownNow();
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }

    private static AdImpressionInfo info(String unitId, double value, long timestamp) {
        AdImpressionInfo info = new AdImpressionInfo();
        info.setUnitId(unitId);
        info.setValue(value);
        info.setTimestamp(timestamp);
        return info;
    }

    private Map<String, AdImpressionInfo> byUnit(AdImpressionInfoDao dao) throws Exception {
        Map<String, AdImpressionInfo> rows = new HashMap<>();
        for (AdImpressionInfo row : onWorker(dao::getAdImpressionInfoList)) {
            rows.put(row.getUnitId(), row);
        }
        return rows;
    }

    @Test
    public void recordsReadsAndUpdatesImpressions() throws Exception {
        final AdImpressionInfoDao dao = AdsDatabase.getInstance(app).getAdImpressionInfoDao();
        onWorker(() -> {
            dao.insert(info("db-test-a", 0.002, 1000L));
            dao.insert(info("db-test-b", 0.004, 2000L));
            return null;
        });

        Map<String, AdImpressionInfo> rows = byUnit(dao);
        AdImpressionInfo a = rows.get("db-test-a");
        assertEquals(0.002, a.getValue(), 0);
        assertEquals(1000L, a.getTimestamp());
        assertEquals(a.getId() + 1, rows.get("db-test-b").getId());

        a.setValue(0.5);
        int updated = onWorker(() -> dao.update(Collections.singleton(a)));
        assertEquals(1, updated);
        assertEquals(0.5, byUnit(dao).get("db-test-a").getValue(), 0);
    }

    @Test
    public void updateOfAnImpressionNeverStoredChangesNothing() throws Exception {
        final AdImpressionInfoDao dao = AdsDatabase.getInstance(app).getAdImpressionInfoDao();
        final AdImpressionInfo unsaved = info("db-test-unsaved", 9.0, 3000L);
        unsaved.setId(987654L);

        int updated = onWorker(() -> dao.update(Collections.singleton(unsaved)));

        assertEquals(0, updated);
        List<AdImpressionInfo> rows = onWorker(dao::getAdImpressionInfoList);
        for (AdImpressionInfo row : rows) {
            assertEquals(false, "db-test-unsaved".equals(row.getUnitId()));
        }
    }
}
