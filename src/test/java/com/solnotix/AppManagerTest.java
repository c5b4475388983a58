package com.solnotix;

import com.solnotix.infra.database.RealmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void appStartsWithAnEmptyStoreAndItsFlags() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppManager);
        assertSame(RuntimeEnvironment.getApplication(), AppManager.getAppContext());
        assertTrue(AppManager.isInitialAppLaunch);

        Realm realm = Realm.getDefaultInstance();
        assertFalse(realm.isClosed());
        assertTrue(new RealmHelper().getAllCarePackages(realm).isEmpty());
        assertTrue(new RealmHelper().getAllModelMetadata(realm).isEmpty());
        realm.close();
        assertTrue(realm.isClosed());
    }
}
