/*
 * Fetches aftercare information records, as full lists or as deltas, through a Retrofit proxy of
 * the interface this class implements. Each request URL gets the selected care package id appended
 * as packageId, and the server's next links are followed so that all pages arrive as one ordered
 * stream. The no-argument and date overloads only build the delta URL and then hand it to the
 * URL-based delta method.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.AftercareInfoService;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.model.AftercareInfo;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

public class AftercareInfoServiceImpl extends BaseService implements AftercareInfoService {

    public AftercareInfoServiceImpl(Context mContext) {
        this.context = mContext;
    }

    @Override
    public Observable<GenericList<AftercareInfo>> getAftercareInfo(@Url String url) {

        AftercareInfoService retrofitService = DashApiServiceFactory.createRetrofitService(AftercareInfoService.class);


        // concatMap keeps the pages in sequence: a page with next set to null ends the stream, and
        // any other page is followed by the pages fetched from its next URL.
        return retrofitService.getAftercareInfo(UrlWithCarepackageParam(url)).concatMap(response ->
               response.next == null ? Observable.just(response)
                        : Observable.just(response).concatWith(getAftercareInfo(response.next))
        );
    }

    @Override
    public Observable<GenericDelta<AftercareInfo>> updateFromServer() {
        String url = DashApiServiceFactory.DELTA_BASE_URL + "/aftercareinfo";
        return updateFromServer(url);
    }


    @Override
    public Observable<GenericDelta<AftercareInfo>> updateFromServer(Date forDate) {
        Observable<GenericDelta<AftercareInfo>> resultObservable;
        // Without a date, the caller gets the full delta feed from /aftercareinfo.
        if (forDate == null) {
            resultObservable = updateFromServer();
        } else {
            String url = UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/aftercareinfo/", forDate);
            resultObservable = updateFromServer(url);
        }
        return resultObservable;
    }


    @Override
    public Observable<GenericDelta<AftercareInfo>> updateFromServer(@Url String url) {

        AftercareInfoService retrofitService = DashApiServiceFactory.createRetrofitService(AftercareInfoService.class);

        // With base URL U and stored package id p, the request goes to U?packageId=p, and the
        // pages are emitted in the order the next links give them.
        return retrofitService.updateFromServer(UrlWithCarepackageParam(url))
                .concatMap(response ->
                        response.next == null ? Observable.just(response)
                                : Observable.just(response).concatWith(updateFromServer(response.next))
                );
    }

}
