/*
 * Looks up care providers near a location and streams them one at a time. getCareProviderList
 * builds a query URL from the coordinates, radius, category and care centre. It then relies on
 * getCareProviders to follow the server's next links, and flattens each page's list into single
 * CareProvider items. Unlike the other services here, it does not extend BaseService and adds no
 * ids from stored preferences.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.CareProviderService;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.model.CareProvider;
import com.solnotix.widgets.RetryWithDelay;

import java.util.Locale;

import retrofit2.http.Url;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CareProviderServiceImpl implements CareProviderService {

    private final Context context;

    public CareProviderServiceImpl(Context mContext) {
        this.context = mContext;
    }

    @Override
    public Observable<GenericList<CareProvider>> getCareProviders(@Url String url) {
        CareProviderService retrofitService = DashApiServiceFactory.createRetrofitService(CareProviderService.class);

        // Pages are emitted in server order, each one followed by the pages its next URL leads to,
        // until a page has no next link.
        return retrofitService.getCareProviders(url).concatMap(response ->
               response.next == null ? Observable.just(response)
                        : Observable.just(response).concatWith(getCareProviders(response.next))
        );
    }


    @Override
    public Observable<CareProvider> getCareProviderList(double latitude, double longitude, double radius, String careCentreId, String categoryId) {

        // Formatting with a lone %s leaves the base URL string unchanged.
        String careProviderUrl = String.format(Locale.getDefault(), "%s", DashApiServiceFactory.CAREPROVIDER_BASE_URL);
        // Each double becomes text through String.valueOf, so a latitude of 45.5 is sent as
        // lat=45.5. The builder URL-encodes every value, including the category and care centre
        // ids.
        Uri builtUri = Uri.parse(careProviderUrl).buildUpon()
                .appendQueryParameter("lat", String.valueOf(latitude))
                .appendQueryParameter("lng", String.valueOf(longitude))
                .appendQueryParameter("radius", String.valueOf(radius))
                .appendQueryParameter("category", categoryId)
                .appendQueryParameter("carecentre", careCentreId).build();
        String builtUrl = builtUri.toString();
        Log.i("Built URL:", builtUrl);
        // Items reach subscribers on the Android main thread. Errors go to retryWhen with a
        // RetryWithDelay handler, and any resubscription restarts the lookup from the first page.
        return getCareProviders(builtUrl)
                .concatMap(response -> Observable.from(response.list))
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay());
    }

}
