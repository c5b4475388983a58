/*
 * Declares the care centre requests: a GET that returns a GenericList page and three
 * updateFromServer variants that return a GenericDelta.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.CareCentre;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface CareCentreService {

    @GET
    Observable<GenericList<CareCentre>> getCareCentre(
            @Url String params
    );

    Observable<GenericDelta<CareCentre>> updateFromServer();

    /**
     * An absolute URL here, for example one built from DELTA_BASE_URL, replaces the base URL set
     * in DashApiServiceFactory.
     */
    @GET
    Observable<GenericDelta<CareCentre>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<CareCentre>> updateFromServer(Date lastUpdate);
}
