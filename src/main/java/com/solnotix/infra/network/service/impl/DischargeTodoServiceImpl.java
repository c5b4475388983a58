package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.DischargeTodoService;
import com.solnotix.model.DischargeTask;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

public class DischargeTodoServiceImpl extends BaseService implements DischargeTodoService {

    public DischargeTodoServiceImpl(Context mContext) {
        this.context = mContext;
    }

    @Override
    public Observable<GenericList<DischargeTask>> getDischargeTodo(@Url String url) {

        DischargeTodoService retrofitService = DashApiServiceFactory.createRetrofitService(DischargeTodoService.class);


        // With base URL U and stored centre id c, the request goes to U?carecentreId=c. A page
        // with no next link ends the stream.
        return retrofitService.getDischargeTodo(UrlWithCarecentreParam(url))
                .concatMap(response -> response.next == null ? Observable.just(response) :
                        Observable.just(response).concatWith(getDischargeTodo(response.next))
                );
    }

    @Override
    public Observable<GenericDelta<DischargeTask>> updateFromServer() {
        String url = DashApiServiceFactory.DELTA_BASE_URL + "/discharge-todo";
        return updateFromServer(url);
    }


    @Override
    public Observable<GenericDelta<DischargeTask>> updateFromServer(Date forDate) {
        // The date becomes a 14-digit path segment, four digits for the year and two each for the
        // month, day, hour, minute and second.
        return updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/discharge-todo/", forDate));
    }

    @Override
    public Observable<GenericDelta<DischargeTask>> updateFromServer(@Url String url) {

        DischargeTodoService retrofitService = DashApiServiceFactory.createRetrofitService(DischargeTodoService.class);

        // Delta pages are emitted first to last, each followed by the pages reached from its next
        // URL.
        return retrofitService.updateFromServer(UrlWithCarecentreParam(url))
                .concatMap(response -> response.next == null ? Observable.just(response) : Observable.just(response).concatWith(updateFromServer(response.next))
                );
    }

}
