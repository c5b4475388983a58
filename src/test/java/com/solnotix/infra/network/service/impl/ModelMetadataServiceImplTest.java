package com.solnotix.infra.network.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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


import io.realm.Realm;

/** J60: the metadata check syncs every model into an empty store, then only what changed. */
@RunWith(RobolectricTestRunner.class)
public class ModelMetadataServiceImplTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        // MainActivity starts the sync only after onboarding, which stored the selected centre.
        TestSupport.selectPlan(context, "cc-general", "pkg-hip");
    }

    @Test
    public void checkForUpdatesFillsEmptyStoreThenAppliesChanges() {
        Realm realm = Realm.getDefaultInstance();
        ModelMetadataServiceImpl service = new ModelMetadataServiceImpl(context);

        assertEquals(0, realm.where(ModelMetadata.class).findAll().size());
        service.checkForUpdates();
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
            assertNotNull(model, realmHelper.getModelMetadataTimestamp(model));
        }

        server.update("symptom", "sym-hip-fever", "name", "High fever");
        server.remove("task", "task-hip-walk");
        service.checkForUpdates();
        waitFor(() -> realm.where(Task.class).equalTo("_id", "task-hip-walk").findFirst() == null
                && "High fever".equals(realm.where(Symptom.class).equalTo("_id", "sym-hip-fever").findFirst().getName()));

        assertEquals(1, realm.where(Task.class).findAll().size());
        assertEquals(2, realm.where(Symptom.class).findAll().size());
    }

}
