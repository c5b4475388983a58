/*
 * Runs ModelMetadataServiceImpl.checkForUpdates against the stub server for the hip plan, then
 * polls with TestSupport.waitFor until the Realm reaches the expected state. A first run on an
 * empty store should create one ModelMetadata row for each of eight models and fill each model's
 * table. Later runs after server.update or server.remove edits must apply just those changes,
 * deletions included. One test seeds stored sync times and checks the result for symptoms and the
 * hip care package. The last test checks that RealmHelper and service steps leave the test's Realm
 * instance closable.
 */
package com.solnotix.infra.network.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.solnotix.TestSupport.waitFor;

import android.content.Context;

import com.solnotix.TestSupport;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.AftercareFAQ;
import com.solnotix.model.AftercareInfo;
import com.solnotix.model.CareCentre;
import com.solnotix.model.CarePackage;
import com.solnotix.model.Contact;
import com.solnotix.model.ModelMetadata;
import com.solnotix.model.ProviderCategory;
import com.solnotix.model.Symptom;
import com.solnotix.model.Task;
import com.solnotix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import io.realm.Realm;

/** J60: the metadata check syncs every model into an empty store, then only what changed. */
@RunWith(RobolectricTestRunner.class)
public class ModelMetadataServiceImplTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Kept so that tests can edit or remove records on the server between checks.
        server = TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        // MainActivity starts the sync only after onboarding, which stored the selected centre.
        TestSupport.selectPlan(context, "cc-general", "pkg-hip");
    }

    @Test
    public void checkForUpdatesFillsEmptyStoreThenAppliesChanges() {
        Realm realm = Realm.getDefaultInstance();
        ModelMetadataServiceImpl service = new ModelMetadataServiceImpl(context);

        // The store starts with no metadata rows, so the first check has no stored sync times to
        // compare against.
        assertEquals(0, realm.where(ModelMetadata.class).findAll().size());
        service.checkForUpdates();
        // One row per model listed below; the table counts are read right after this wait.
        waitFor(() -> realm.where(ModelMetadata.class).findAll().size() == 8);

        assertEquals(2, realm.where(CareCentre.class).findAll().size());
        assertEquals(2, realm.where(CarePackage.class).findAll().size());
        assertEquals(2, realm.where(AftercareInfo.class).findAll().size());
        assertEquals(2, realm.where(AftercareFAQ.class).findAll().size());
        assertEquals(6, realm.where(ProviderCategory.class).findAll().size());
        assertEquals(2, realm.where(Symptom.class).findAll().size());
        assertEquals(2, realm.where(Task.class).findAll().size());
        assertEquals(3, realm.where(Contact.class).findAll().size());
        RealmHelper realmHelper = new RealmHelper();
        for (String model : new String[]{"carecentre", "carepackages", "aftercareinfo", "aftercarefaq",
                "providercategory", "symptom", "task", "contact"}) {
            // Every model must have a stored sync time after the first check.
            assertNotNull(model, realmHelper.getModelMetadataTimestamp(model));
        }

        // One symptom is renamed and one task removed on the server; the second check must apply
        // both, leaving one task and still two symptoms.
        server.update("symptom", "sym-hip-fever", "name", "High fever");
        server.remove("task", "task-hip-walk");
        service.checkForUpdates();
        waitFor(() -> realm.where(Task.class).equalTo("_id", "task-hip-walk").findFirst() == null
                && "High fever".equals(realm.where(Symptom.class).equalTo("_id", "sym-hip-fever").findFirst().getName()));

        assertEquals(1, realm.where(Task.class).findAll().size());
        assertEquals(2, realm.where(Symptom.class).findAll().size());
    }

    @Test
    public void datedDeltasAskFromTheStoredTimeOnTheUndatedPath() {
        Realm realm = Realm.getDefaultInstance();
        RealmHelper realmHelper = new RealmHelper();
        // The plan's records last changed at 09:00; the store last synced these models at 15:00.
        Date afternoon = new GregorianCalendar(2018, Calendar.MARCH, 1, 15, 0).getTime();
        // Only these two models get seeded sync times; every other model has none.
        realmHelper.updateMetadataTimestamp("symptom", afternoon);
        realmHelper.updateMetadataTimestamp("carepackages", afternoon);
        // Another plan's symptom changes: symptoms are stale, but none of this plan's changed.
        server.update("symptom", "sym-cardiac-chest", "name", "Chest pain");
        server.update("carepackage", "pkg-hip", "name", "Hip Surgery");

        new ModelMetadataServiceImpl(context).checkForUpdates();
        // The wait ends once the symptom sync time has moved off the seeded value and the hip
        // package is stored.
        waitFor(() -> !afternoon.equals(realmHelper.getModelMetadataTimestamp("symptom"))
                && realm.where(CarePackage.class).equalTo("_id", "pkg-hip").findFirst() != null);

        // No symptom ends up stored, while the hip package carries the renamed value.
        assertEquals(0, realm.where(Symptom.class).findAll().size());
        assertEquals("Hip Surgery", realm.where(CarePackage.class).equalTo("_id", "pkg-hip").findFirst().getName());
    }

    @Test
    public void removingEveryTaskOfThePlanEmptiesTheLocalTasks() {
        Realm realm = Realm.getDefaultInstance();
        ModelMetadataServiceImpl service = new ModelMetadataServiceImpl(context);
        service.checkForUpdates();
        waitFor(() -> realm.where(ModelMetadata.class).findAll().size() == 8);

        // Removing both of the plan's tasks gives the server no task keys, and the local tasks
        // must still be cleared.
        server.remove("task", "task-hip-walk");
        server.remove("task", "task-hip-physio");
        service.checkForUpdates();
        waitFor(() -> realm.where(Task.class).findAll().isEmpty());
    }

    @Test
    public void syncStepsCloseTheRealmsTheyOpen() {
        Realm realm = Realm.getDefaultInstance();
        RealmHelper realmHelper = new RealmHelper();
        // A task with an id and a change time, stored so that the key pruning below has a listed
        // key to keep.
        Task task = new Task("task-own");
        task.setLastModifiedTime(new Date());
        realmHelper.addToRealm(task);

        // A null date is still expected to leave a stored timestamp for task.
        realmHelper.updateMetadataTimestamp("task", null);
        assertNotNull(realmHelper.getModelMetadataTimestamp("task"));
        realmHelper.deleteMissingKeysFromRealm("task", Collections.singletonList("task-own"));
        // An empty metadata list gives this step nothing to compare.
        new ModelMetadataServiceImpl(context).updateDataIfRequired(Collections.emptyList());

        realm.close();
        // Realm keeps one reference-counted instance per thread, so this is true only if every
        // instance the steps above opened on this thread was closed again.
        assertTrue(realm.isClosed());
    }

}
