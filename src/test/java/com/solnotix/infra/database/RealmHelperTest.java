package com.solnotix.infra.database;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.solnotix.model.CarePackage;
import com.solnotix.model.ProviderCategory;
import com.solnotix.model.Task;
import com.solnotix.model.user.Action;
import com.solnotix.utils.PreferenceHelper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import io.realm.Realm;
import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    private final RealmHelper helper = new RealmHelper();
    private final Context context = RuntimeEnvironment.getApplication();
    private Realm realm;

    @Before
    public void open() {
        realm = Realm.getDefaultInstance();
    }

    @After
    public void close() {
        DateTimeUtils.setCurrentMillisSystem();
        realm.close();
    }

    private static CarePackage carePackage(String id) {
        return new Gson().fromJson("{'_id':'" + id + "','name':'" + id + "'}", CarePackage.class);
    }

    @Test
    public void addToRealmUpdatesTheObjectStoredUnderTheSameId() {
        helper.addToRealm(new Task("t1", "Walk", "", Task.TYPE_PRESET, "p1"));
        helper.addToRealm(new Task("t1", "Walk twice", "", Task.TYPE_PRESET, "p1"));

        assertEquals(1, helper.getTasksByPackageId(realm, "p1").size());
        assertEquals("Walk twice", helper.getTaskById(realm, "t1").getName());
    }

    @Test
    public void selectedCarePackagesFollowTheStoredSelection() {
        helper.addToRealm(Arrays.asList(carePackage("a"), carePackage("b"), carePackage("c")));

        PreferenceHelper.setSelectedCarePackageIdSet(new HashSet<>(Arrays.asList("a", "c")), context);
        assertEquals(new HashSet<>(Arrays.asList("a", "c")), ids(helper.getSelectedCarePackages(realm, context)));

        PreferenceHelper.setSelectedCarePackageIdSet(null, context);
        assertTrue(helper.getSelectedCarePackages(realm, context).isEmpty());
    }

    private static HashSet<String> ids(Iterable<CarePackage> packages) {
        HashSet<String> ids = new HashSet<>();
        for (CarePackage carePackage : packages) {
            ids.add(carePackage.get_id());
        }
        return ids;
    }

    @Test
    public void deleteMissingKeysDropsWhatTheServerNoLongerLists() {
        helper.addToRealm(Arrays.asList(new Task("t1"), new Task("t2"), new Task("t3")));

        helper.deleteMissingKeysFromRealm("task", Arrays.asList("t1", "t3"));

        assertEquals(2, realm.where(Task.class).findAll().size());
        assertEquals(null, helper.getTaskById(realm, "t2"));
    }

    @Test
    public void providerCategoriesLeaveOutExternalClinic() {
        helper.addToRealm(Arrays.asList(new ProviderCategory("c1", "Physiotherapy", ""),
                new ProviderCategory("c2", "External Clinic", ""), new ProviderCategory("c3", "Dentist", "")));

        RealmResults<ProviderCategory> categories = helper.getProviderCategories(realm);
        assertEquals(2, categories.size());
        assertEquals("Dentist", categories.get(0).getName());
        assertEquals("Physiotherapy", categories.get(1).getName());
    }

    @Test
    public void clearRealmDbEmptiesEveryModel() {
        helper.addToRealm(new Task("t1"));
        helper.addToRealm(carePackage("a"));

        helper.clearRealmDB(realm);

        assertTrue(realm.where(Task.class).findAll().isEmpty());
        assertTrue(helper.getAllCarePackages(realm).isEmpty());
    }

    @Test
    public void eventCompletionIsDatedTodayYesterdayOrTomorrow() {
        // Robolectric's framework clock (DateUtils.isToday) starts in 1970: bring it to now.
        DateTime now = DateTime.now();
        SystemClock.setCurrentTimeMillis(now.getMillis());
        DateTimeUtils.setCurrentMillisFixed(now.minusDays(1).getMillis());
        helper.setEventComplete(realm, "yesterday", Action.EVENT_TYPE_TASK);
        DateTimeUtils.setCurrentMillisFixed(now.plusDays(1).getMillis());
        helper.setEventComplete(realm, "tomorrow", Action.EVENT_TYPE_TASK);
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
        helper.setEventComplete(realm, "today", Action.EVENT_TYPE_TASK);

        assertEquals(2, helper.isEventComplete(realm, "today"));
        assertEquals(1, helper.isEventComplete(realm, "yesterday"));
        assertEquals(3, helper.isEventComplete(realm, "tomorrow"));
        assertEquals(-1, helper.isEventComplete(realm, "never"));
    }
}
