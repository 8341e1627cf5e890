package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.Repos.NotificationRepository;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.modelClasses.offline.ODataSync;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.util.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RoomDatabasesTest {

    @Test
    public void eachDatabaseWritesAndReadsBackThroughItsDao() {
        // local work orders (allowMainThreadQueries), through the DAO the app delegate hands out
        WorkOrderDao workOrders = AppDelegate.instance.getWorkOrderDao();
        Workorder wo = new Workorder();
        wo.setId(4711);
        wo.setSubject("Replace filter");
        wo.setViewName("room_test");
        workOrders.insert(wo);
        assertEquals("Replace filter", workOrders.getDataByID(4711).getSubject());
        assertEquals(1, workOrders.getByViewName("room_test", false).size());
        workOrders.deleteByView("room_test");
        assertNull(workOrders.getDataByID(4711));

        // offline sync queue: insert, read all, delete by the generated id
        OfflineDatabase offline = OfflineDbInteraction.getDbInstance(AppDelegate.instance);
        ODataSync sync = new ODataSync();
        sync.setType(3);
        sync.setOfflineJson("{\"taskContextList\":[]}");
        sync.setWorkOrderId(4711);
        offline.oDataSyncDao().insert(sync);
        List<ODataSync> queued = offline.oDataSyncDao().getAll();
        assertEquals(1, queued.size());
        assertEquals("{\"taskContextList\":[]}", queued.get(0).getOfflineJson());
        offline.oDataSyncDao().deleteSyncDataById(queued.get(0).getId());
        assertTrue(offline.oDataSyncDao().getAll().isEmpty());
        offline.close();

        // notifications: written off the main thread by the repository, read through LiveData
        NotificationRepository repository = new NotificationRepository(AppDelegate.instance);
        Notification n = new Notification();
        n.setTitle("Work order assigned");
        repository.insert(n);
        AtomicReference<List<Notification>> seen = new AtomicReference<>();
        LiveData<List<Notification>> all = repository.getAllNotifications();
        Observer<List<Notification>> observer = seen::set;
        all.observeForever(observer);
        assertTrue(AppHost.idleUntil(() -> titles(seen.get()).contains("Work order assigned"), 15000));
        repository.deleteAllNotification();
        assertTrue(AppHost.idleUntil(() -> seen.get().isEmpty(), 15000));
        all.removeObserver(observer);
    }

    private static List<String> titles(List<Notification> list) {
        List<String> titles = new ArrayList<>();
        if (list != null) {
            for (Notification n : list) {
                titles.add(n.getTitle());
            }
        }
        return titles;
    }
}
