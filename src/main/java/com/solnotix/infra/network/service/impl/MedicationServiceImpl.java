/*
 * Fetches the medication list for the selected care package, added to the request as packageId.
 * Each response's next URL is followed, so every page arrives in order as one stream that
 * completes after a page with no next link.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.MedicationService;
import com.solnotix.model.user.Medication;

import retrofit2.http.Url;

import rx.Observable;

public class MedicationServiceImpl extends BaseService implements MedicationService {

    public MedicationServiceImpl(Context mContext) {
        this.context = mContext;
    }


    @Override
    public Observable<GenericList<Medication>> getMedication(@Url String url) {

        MedicationService retrofitService = DashApiServiceFactory.createRetrofitService(MedicationService.class);


        return retrofitService.getMedication(UrlWithCarepackageParam(url)).concatMap(response -> response.next == null ? Observable.just(response) :
                Observable.just(response).concatWith(getMedication(response.next))
        );
    }


}
