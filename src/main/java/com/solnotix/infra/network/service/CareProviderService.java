/*
 * Declares the care provider requests: a paged GET by URL and a lookup by location.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.CareProvider;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface CareProviderService {

    @GET
    Observable<GenericList<CareProvider>> getCareProviders(
            @Url String params
    );

    /**
     * Takes a point, a radius and two id filters, and emits CareProvider values directly rather
     * than a GenericList page.
     */
    Observable<CareProvider> getCareProviderList(double lat, double lng, double radius, String careCentreId, String categoryId);
}
