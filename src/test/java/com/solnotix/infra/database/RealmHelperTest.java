/*
 * Tests RealmHelper directly on the default Realm, which is opened before each test and closed
 * after it. One test stores three care packages and checks that the selected ones follow the id
 * set kept by PreferenceHelper, including an empty result once that set is cleared to null. The
 * other stores completions under shifted Joda clocks and checks the day codes that isEventComplete
 * returns.
 */
package com.solnotix.infra.database;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.solnotix.model.CarePackage;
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
        // Resets the Joda clock that the completion test fixes, so the fixed time does not carry
        // over.
        DateTimeUtils.setCurrentMillisSystem();
        realm.close();
    }

    private static CarePackage carePackage(String id) {
        // Only _id and name are filled, both set to the given id.
        return new Gson().fromJson("{'_id':'" + id + "','name':'" + id + "'}", CarePackage.class);
    }

    @Test
    public void selectedCarePackagesFollowTheStoredSelection() {
        helper.addToRealm(Arrays.asList(carePackage("a"), carePackage("b"), carePackage("c")));

        PreferenceHelper.setSelectedCarePackageIdSet(new HashSet<>(Arrays.asList("a", "c")), context);
        // Only a and c are in the stored selection, so b must be left out of the result.
        assertEquals(new HashSet<>(Arrays.asList("a", "c")), ids(helper.getSelectedCarePackages(realm, context)));

        PreferenceHelper.setSelectedCarePackageIdSet(null, context);
        // A null selection yields no packages at all rather than every stored one.
        assertTrue(helper.getSelectedCarePackages(realm, context).isEmpty());
    }

    /**
     * Collects the ids into a set, so the comparison ignores order.
     */
    private static HashSet<String> ids(Iterable<CarePackage> packages) {
        HashSet<String> ids = new HashSet<>();
        for (CarePackage carePackage : packages) {
            ids.add(carePackage.get_id());
        }
        return ids;
    }

    @Test
    public void eventCompletionIsDatedTodayYesterdayOrTomorrow() {
        // Robolectric's framework clock (DateUtils.isToday) starts in 1970: bring it to now.
        DateTime now = DateTime.now();
        SystemClock.setCurrentTimeMillis(now.getMillis());
        // Each completion is stored while the Joda clock sits on its own day, and the clock
        // returns to now before the reads.
        DateTimeUtils.setCurrentMillisFixed(now.minusDays(1).getMillis());
        helper.setEventComplete(realm, "yesterday", Action.EVENT_TYPE_TASK);
        DateTimeUtils.setCurrentMillisFixed(now.plusDays(1).getMillis());
        helper.setEventComplete(realm, "tomorrow", Action.EVENT_TYPE_TASK);
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
        helper.setEventComplete(realm, "today", Action.EVENT_TYPE_TASK);

        // Traced from this setup: today's completion gives 2, yesterday's gives 1, tomorrow's
        // gives 3, and an id never completed gives -1.
        assertEquals(2, helper.isEventComplete(realm, "today"));
        assertEquals(1, helper.isEventComplete(realm, "yesterday"));
        assertEquals(3, helper.isEventComplete(realm, "tomorrow"));
        assertEquals(-1, helper.isEventComplete(realm, "never"));
    }
}
