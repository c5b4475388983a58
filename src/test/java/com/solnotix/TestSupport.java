/*
 * Shared steps for the Robolectric tests. startServer prepares the process, and the onboarding
 * helpers put preferences and Realm into the state later screens expect. The UI helpers drive
 * MainActivity's drawer, rey buttons, pickers and text fields by hand, idling the main Looper
 * after each step because Robolectric runs no frames or posted work by itself. waitFor bridges to
 * work on other threads by polling until a condition holds. Several helpers reach private fields
 * by reflection, so renaming those fields breaks the tests.
 */
package com.solnotix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.impl.CareCentreServiceImpl;
import com.solnotix.infra.network.service.impl.ToSServiceImpl;
import com.solnotix.infra.network.service.impl.ModelMetadataServiceImpl;
import com.solnotix.main.MainActivity;
import com.solnotix.model.CareCentre;
import com.solnotix.model.ModelMetadata;
import com.solnotix.stubserver.StubServer;
import com.solnotix.utils.PreferenceHelper;

import org.joda.time.LocalDate;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import co.solnotix.android.R;
import io.realm.Realm;
import io.realm.RealmObject;
import rx.Observable;

/**
 * Steps the job tests share: the stand-in back end, the state onboarding leaves, waiting for RxJava
 * work, clicking MainActivity's drawer, typing, picking a date and time, laying a list out.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in back end before the app reads its URL, and sets the framework's clock
     * (Robolectric starts it at 1970) to now, as Joda's already is, and lets ButterKnife take clicks.
     */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        // Android's SystemClock and Joda's System.currentTimeMillis then agree on "now".
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // ButterKnife ignores clicks until a runnable the last click posted has run; a test that
        // ended before it ran would leave every later click ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null is passed as the target.
        enabled.setBoolean(null, true);
        return server;
    }

    /** Idles the main Looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test after ten seconds instead of letting it hang.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // The pause gives background threads time to finish the work whose result the next
                // idle delivers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The state onboarding leaves: the centre and the care plan selected, and the synced models
     * fetched from the server by the app's own sync (medications are not among them).
     */
    public static void onboard(Context context, String careCentreId, String packageId) {
        selectPlan(context, careCentreId, packageId);
        // The app's sync runs asynchronously, so its result is awaited below.
        new ModelMetadataServiceImpl(context).checkForUpdates();
        Realm realm = Realm.getDefaultInstance();
        waitFor(() -> realm.where(ModelMetadata.class).findAll().size() == 8);
        // Closed on the thread that opened it, as Realm requires.
        realm.close();
    }

    /** The centre and the care plan selected, the centre stored (no more: nothing fetched yet). */
    public static void selectPlan(Context context, String careCentreId, String packageId) {
        PreferenceHelper.setCareCentreId(context, careCentreId);
        // Stored as a set of exactly one package.
        PreferenceHelper.setSelectedCarePackageIdSet(new HashSet<>(Collections.singleton(packageId)), context);
        CareCentre selected = new CareCentre();
        // Only the id is set; every other field keeps its default.
        selected.realmSet$_id(careCentreId);
        new RealmHelper().addToRealm(selected);
    }

    /** Stores every page a fetch of the app's services returns, as the screens do. */
    public static <T extends RealmObject> void store(Observable<GenericList<T>> pages) {
        // toList gathers every page, and toBlocking().single() waits for the fetch to finish, so
        // nothing returns before all pages are stored. A failed fetch throws here.
        for (GenericList<T> page : pages.toList().toBlocking().single()) {
            new RealmHelper().addToRealm(page.list);
        }
    }

    /** What hospital selection leaves: the centres and their terms stored, one centre selected. */
    public static void selectCentre(Context context, String careCentreId) {
        // Centres and terms are stored before the selection is saved.
        store(new CareCentreServiceImpl(context).getCareCentre(DashApiServiceFactory.CARECENTRE_BASE_URL));
        store(new ToSServiceImpl(context).getTermsOfService(DashApiServiceFactory.TOS_URL));
        PreferenceHelper.setCareCentreId(context, careCentreId);
    }

    /** The drawer MainActivity built. */
    public static Drawer drawer(MainActivity activity) {
        try {
            // MainActivity keeps its drawer in the private field "result"; renaming that field
            // breaks this lookup.
            Field field = MainActivity.class.getDeclaredField("result");
            field.setAccessible(true);
            return (Drawer) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the drawer and clicks the row that shows the item's name, as a finger would. */
    public static void clickDrawerItem(MainActivity activity, int nameRes) {
        Drawer drawer = drawer(activity);
        drawer.openDrawer();
        // The opening animation must finish so the rows are laid out before they are searched.
        settle(drawer);
        RecyclerView rows = drawer.getRecyclerView();
        // Only rows attached to the RecyclerView are searched, so an item scrolled out of view is
        // reported as missing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // contentEquals compares characters with any CharSequence, including styled text.
            if (name != null && activity.getString(nameRes).contentEquals(name.getText())) {
                rows.getChildAt(i).performClick();
                // Settled again so the drawer finishes closing after the click.
                settle(drawer);
                return;
            }
        }
        throw new AssertionError("no drawer row " + activity.getString(nameRes));
    }

    /** Runs the frames that move the drawer (Robolectric draws none, so computeScroll is called here). */
    public static void settle(Drawer drawer) {
        // Fifty steps of 20 ms advance one second of animation time, and each computeScroll call
        // moves the drawer one step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.getDrawerLayout().computeScroll();
        }
    }

    /** Clicks the view and lets the click through: rey's buttons deliver it after their ripple. */
    public static void tap(View view) {
        view.performClick();
        // One second of Looper time covers the ripple before the click reaches its listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks the day in the date button's picker, as a tap on the dialog's OK does. */
    public static void pickDate(Activity activity, LocalDate day) {
        tap(activity.findViewById(R.id.date_button));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1 to 12 and the picker's run 0 to 11, so March, 3, is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the dialog's OK posted.
        ShadowLooper.idleMainLooper();
    }

    /** Picks the time in the time button's picker, as a tap on the dialog's OK does. */
    public static void pickTime(Activity activity, int hour, int minute) {
        // The time picker opens from the view with id reminder_repeat_pattern_button.
        tap(activity.findViewById(R.id.reminder_repeat_pattern_button));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the device have an app for the intent, as a dialer or a maps app would. */
    public static void installAppFor(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        // Only the shadow PackageManager learns of it, so in the test, queries for this intent
        // find the entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** True when a view showing the text is on the activity's screen (SuperActivityToasts are added there). */
    public static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the given text, ignoring case, so a longer
        // message also counts.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Types into the field, a rey EditText or a plain one. */
    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // rey's EditText is checked first and set through its own setText. Any other view must be
        // a TextView, or the cast throws.
        if (view instanceof com.rey.material.widget.EditText) {
            ((com.rey.material.widget.EditText) view).setText(text, TextView.BufferType.EDITABLE);
        } else {
            ((TextView) view).setText(text);
        }
    }

    /** Lays the list out at that size, so each of its rows has a view (Robolectric draws no frames). */
    public static void layOut(View list, int width, int height) {
        // EXACTLY forces the given size whatever the layout params ask. layout then places the
        // list at the origin, so the RecyclerView binds every row that fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }
}
