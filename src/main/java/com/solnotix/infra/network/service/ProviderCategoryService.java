/*
 * Declares the provider category requests: a GET of one GenericList page and three update
 * overloads that return a GenericDelta of changed categories.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.ProviderCategory;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ProviderCategoryService {

    @GET
    Observable<GenericList<ProviderCategory>> getProviderCategory(
            @Url String params
    );

    Observable<GenericDelta<ProviderCategory>> updateFromServer();

    /**
     * The response's primary_keys land in GenericDelta.primaryKeys as a raw List, so Gson reads
     * numeric keys as Double.
     */
    @GET
    Observable<GenericDelta<ProviderCategory>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<ProviderCategory>> updateFromServer(Date lastUpdate);
}
