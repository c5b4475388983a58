/*
 * Handler in the shape RxJava's retryWhen expects. It delays each resubscription for a doubling
 * number of seconds and gives up after maxRetries retries, three by default.
 */
package com.solnotix.widgets;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;

    public RetryWithDelay(final int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public RetryWithDelay() {
        this(3);
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts
                .zipWith(Observable.range(1, maxRetries + 1), (n, i) -> {
                    if (i == maxRetries + 1) {
                        throw new RuntimeException(n);
                    } else {
                        return i;
                    }
                })
                .flatMap(i -> {
                    Log.d("Django Service", "Retrying " +  i + " time(s)");
                    return Observable.timer((long) Math.pow(2, i), TimeUnit.SECONDS);
                }
        );
    }

}
