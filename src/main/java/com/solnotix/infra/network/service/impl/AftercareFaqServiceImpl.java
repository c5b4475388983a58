/*
 * Fetches aftercare FAQ entries from the server through a Retrofit proxy, either as full paged
 * lists or as delta updates. Before each request, BaseService adds the selected care package id to
 * the URL as a packageId query parameter, reading it through the context stored by the
 * constructor. Paging works by following each response's next URL until a page comes back with
 * next set to null. The date overload chooses between the plain delta endpoint and one with a
 * timestamp path segment, and both routes end in the URL-based delta method.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.AftercareFaqService;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.model.AftercareFAQ;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

public class AftercareFaqServiceImpl extends BaseService implements AftercareFaqService {

    public AftercareFaqServiceImpl(Context mContext) {
        this.context = mContext;
    }

    @Override
    public Observable<GenericList<AftercareFAQ>> getAftercareFaq(@Url String url) {

        AftercareFaqService retrofitService = DashApiServiceFactory.createRetrofitService(AftercareFaqService.class);

        // Pages are emitted in server order. If page one links to page two and page two has no
        // next link, the stream emits page one, then page two, then completes.
        return retrofitService.getAftercareFaq(UrlWithCarepackageParam(url))
                .concatMap(response ->
                        response.next == null ? Observable.just(response)
                                : Observable.just(response).concatWith(getAftercareFaq(response.next))
                );
    }

    @Override
    public Observable<GenericDelta<AftercareFAQ>> updateFromServer() {
        String url = DashApiServiceFactory.DELTA_BASE_URL + "/aftercarefaq";
        return updateFromServer(url);
    }

    @Override
    public Observable<GenericDelta<AftercareFAQ>> updateFromServer(Date forDate) {
        Observable<GenericDelta<AftercareFAQ>> resultObservable;
        // A null date falls back to the whole delta feed without a timestamp segment.
        if (forDate == null) {
            resultObservable = updateFromServer();
        } else {
            String url = UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/aftercarefaq/", forDate);
            resultObservable = updateFromServer(url);
        }
        return resultObservable;
    }


    @Override
    public Observable<GenericDelta<AftercareFAQ>> updateFromServer(@Url String url) {

        AftercareFaqService retrofitService = DashApiServiceFactory.createRetrofitService(AftercareFaqService.class);

        // Delta pages are chained the same way as full lists: each page is emitted first, then the
        // page its next link names.
        return retrofitService.updateFromServer(UrlWithCarepackageParam(url))
                .concatMap(response ->
                        response.next == null ? Observable.just(response)
                                : Observable.just(response).concatWith(updateFromServer(response.next))
                );
    }
}
