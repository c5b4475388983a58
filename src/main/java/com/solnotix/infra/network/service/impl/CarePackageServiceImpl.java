/*
 * Fetches care packages, as full lists or as deltas, for the care centre saved in preferences.
 * BaseService adds that centre id to every request URL as carecentreId. The server's paging is
 * followed through each response's next URL, so callers receive every page in order as one stream.
 * Both the no-argument and the date overloads build a delta URL and delegate to the URL-based
 * delta method.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.CarePackageService;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.model.CarePackage;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

public class CarePackageServiceImpl extends BaseService implements CarePackageService {

    public CarePackageServiceImpl(Context mContext) {
        this.context = mContext;
    }

    @Override
    public Observable<GenericList<CarePackage>> getCarePackages(@Url String url) {

        CarePackageService retrofitService = DashApiServiceFactory.createRetrofitService(CarePackageService.class);


        // With base URL U and stored centre id c, the request goes to U?carecentreId=c.
        return retrofitService.getCarePackages(UrlWithCarecentreParam(url))
                .concatMap(response -> response.next == null ? Observable.just(response) :
                        Observable.just(response).concatWith(getCarePackages(response.next))
                );
    }

    @Override
    public Observable<GenericDelta<CarePackage>> updateFromServer() {
        String url = DashApiServiceFactory.DELTA_BASE_URL + "/carepackages";
        return updateFromServer(url);
    }


    @Override
    public Observable<GenericDelta<CarePackage>> updateFromServer(Date forDate) {
        // A null date selects /carepackages without a timestamp. Any other date is appended as a
        // 14-digit path segment.
        return (forDate == null) ?
                updateFromServer() : updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/carepackages/", forDate));
    }

    @Override
    public Observable<GenericDelta<CarePackage>> updateFromServer(@Url String url) {

        CarePackageService retrofitService = DashApiServiceFactory.createRetrofitService(CarePackageService.class);

        // A page whose next is null completes the stream; otherwise the page is emitted before the
        // pages reached through its next URL.
        return retrofitService.updateFromServer(UrlWithCarecentreParam(url))
                .concatMap(response ->
                        response.next == null ? Observable.just(response)
                                : Observable.just(response).concatWith(updateFromServer(response.next))
                );
    }
}
