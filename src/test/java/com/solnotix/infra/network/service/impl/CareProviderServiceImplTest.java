package com.solnotix.infra.network.service.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnotix.stubserver.StubServer;
import com.solnotix.widgets.NoConnectivityException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Offline, a fetch fails (after its retries) with NoConnectivityException as the cause. */
@RunWith(RobolectricTestRunner.class)
public class CareProviderServiceImplTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void offlineFetchFailsWithNoConnectivityCause() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.DISCONNECTED));
        // The retry waits (2, 4 and 8 s) run on the computation scheduler: run them on a test clock.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        AtomicReference<Throwable> error = new AtomicReference<>();

        new CareProviderServiceImpl(app).getCareProviderList(45.4, -75.65, 100000.0, "cc-general", "cat-external")
                .subscribe(provider -> { }, error::set);
        long end = System.currentTimeMillis() + 10000;
        while (error.get() == null && System.currentTimeMillis() < end) {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(String.valueOf(error.get()), error.get().getCause() instanceof NoConnectivityException);
    }
}
