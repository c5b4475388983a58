/*
 * Plays the animated loading GIF and, when a loop completes, opens MainActivity and finishes. The
 * GIF listener is wrapped in an Observable whose completion is delivered on the main thread. A
 * Realm instance is held for the activity's lifetime and closed in onDestroy.
 */
package com.solnotix.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.MainActivity;

import io.realm.Realm;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LoadingActivity extends AppCompatActivity {
    @Bind(R.id.loading_image)
    GifImageView loadingImage;

    private Realm realm;
    private RealmHelper realmHelper;
    private GifDrawable gifDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);
        // The layout's image must hold a GifDrawable, or this cast throws ClassCastException.
        gifDrawable = (GifDrawable) loadingImage.getDrawable();
        // Nothing is registered until this subscribe, so the listener is added only after
        // gifDrawable has been set.
        isAnimationCompleted()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Intent mIntent = new Intent(LoadingActivity.this, MainActivity.class);
                        startActivity(mIntent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    private void displayError() {
        Toast.makeText(LoadingActivity.this, R.string.error_fetching_data, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    public Observable<String> isAnimationCompleted() {
        return Observable.create(subscriber -> {
            // The listener fires when a loop ends, and the subscription completes on the first
            // such call.
            gifDrawable.addAnimationListener(loopNumber -> {
                subscriber.onCompleted();
            });
        });
    }
}
