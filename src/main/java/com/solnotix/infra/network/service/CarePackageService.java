/*
 * Declares the care package requests, which return either a paged GenericList or a GenericDelta of
 * changed packages. Their Observables run on the io scheduler set by DashApiServiceFactory.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.CarePackage;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface CarePackageService {

    @GET
    Observable<GenericList<CarePackage>> getCarePackages(
            @Url String params
    );

    Observable<GenericDelta<CarePackage>> updateFromServer();

    @GET
    Observable<GenericDelta<CarePackage>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<CarePackage>> updateFromServer(Date lastUpdate);
}
