/*
 * Fetches care centre records, as full paged lists or as deltas, through a Retrofit proxy of the
 * interface this class implements. Unlike most of the sibling services, it adds no stored care
 * centre or package parameter, so each URL is requested exactly as given. Every response's next
 * URL is passed back into the same method, so pages stream one after another until one of them has
 * no next link.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.CareCentreService;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.model.CareCentre;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

public class CareCentreServiceImpl extends BaseService implements CareCentreService {

    public CareCentreServiceImpl(Context mContext) {
        this.context = mContext;
    }

    @Override
    public Observable<GenericList<CareCentre>> getCareCentre(@Url String url) {

        CareCentreService retrofitService = DashApiServiceFactory.createRetrofitService(CareCentreService.class);


        // If page one links to page two and page two's next is null, the stream emits page one,
        // then page two, then completes.
        return retrofitService.getCareCentre(url).concatMap(response ->
                response.next == null ? Observable.just(response) :
                        Observable.just(response).concatWith(getCareCentre(response.next))
        );
    }

    @Override
    public Observable<GenericDelta<CareCentre>> updateFromServer() {
        String url = DashApiServiceFactory.DELTA_BASE_URL + "/carecentre";
        return updateFromServer(url);
    }


    @Override
    public Observable<GenericDelta<CareCentre>> updateFromServer(Date forDate) {
        // A null date requests the whole delta feed. Otherwise the date becomes a path segment
        // under /carecentre/.
        return (forDate == null) ?
                updateFromServer() : updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/carecentre/", forDate));
    }

    @Override
    public Observable<GenericDelta<CareCentre>> updateFromServer(@Url String url) {

        CareCentreService retrofitService = DashApiServiceFactory.createRetrofitService(CareCentreService.class);

        // Delta pages are chained the same way as full lists, in the order the server's next links
        // give them.
        return retrofitService.updateFromServer(url)
                .concatMap(response ->
                        response.next == null ? Observable.just(response)
                                : Observable.just(response).concatWith(updateFromServer(response.next))
                );
    }
}
