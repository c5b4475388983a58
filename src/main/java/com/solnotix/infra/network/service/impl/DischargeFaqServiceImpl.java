/*
 * Fetches discharge FAQ entries, as full lists or as deltas, through a Retrofit proxy of the
 * interface this class implements. Full-list requests carry the stored care centre id. Delta
 * requests carry both the selected care package id and the care centre id. In both cases each
 * response's next URL is fetched in turn, so all pages arrive as one ordered stream.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.DischargeFaqService;
import com.solnotix.model.DischargeFaq;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

public class DischargeFaqServiceImpl extends BaseService implements DischargeFaqService {

    public DischargeFaqServiceImpl(Context mContext) {
        this.context = mContext;
    }

    @Override
    public Observable<GenericList<DischargeFaq>> getDischargeFaq(@Url String url) {

        DischargeFaqService retrofitService = DashApiServiceFactory.createRetrofitService(DischargeFaqService.class);

        // Only carecentreId is added here. Pages follow one another until a page's next is null.
        return retrofitService.getDischargeFaq(UrlWithCarecentreParam(url))
                .concatMap(response -> response.next == null ? Observable.just(response) :
                        Observable.just(response).concatWith(getDischargeFaq(response.next))
                );
    }

    @Override
    public Observable<GenericDelta<DischargeFaq>> updateFromServer() {
        String url = DashApiServiceFactory.DELTA_BASE_URL + "/discharge-faq";
        return updateFromServer(url);
    }


    @Override
    public Observable<GenericDelta<DischargeFaq>> updateFromServer(Date forDate) {
        // The date is formatted as a 14-digit path segment under /discharge-faq/, and then the
        // URL-based overload adds the ids.
        return updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/discharge-faq/", forDate));
    }

    @Override
    public Observable<GenericDelta<DischargeFaq>> updateFromServer(@Url String url) {

        DischargeFaqService retrofitService = DashApiServiceFactory.createRetrofitService(DischargeFaqService.class);

        // Package id goes in first, then centre id: U becomes U?packageId=p&carecentreId=c.
        return retrofitService.updateFromServer(UrlWithCarecentreParam(UrlWithCarepackageParam(url)))
                .concatMap(response ->
                        response.next == null ? Observable.just(response)
                                : Observable.just(response).concatWith(updateFromServer(response.next))
                );
    }

}
