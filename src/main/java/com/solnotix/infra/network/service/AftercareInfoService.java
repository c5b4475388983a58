/*
 * Describes the aftercare info requests: a GET of one GenericList page, plus update overloads that
 * answer with a GenericDelta of changes.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.AftercareInfo;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface AftercareInfoService {

    @GET
    Observable<GenericList<AftercareInfo>> getAftercareInfo(
            @Url String params
    );

    Observable<GenericDelta<AftercareInfo>> updateFromServer();

    @GET
    Observable<GenericDelta<AftercareInfo>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<AftercareInfo>> updateFromServer(Date lastUpdate);
}
