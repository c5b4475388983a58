/*
 * Declares the terms of service requests: a GET of one GenericList page, and update overloads that
 * answer with a GenericDelta.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.TermsOfService;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ToSService {

    /**
     * A network or HTTP error reaches subscribers through onError rather than as an empty list.
     */
    @GET
    Observable<GenericList<TermsOfService>> getTermsOfService(
            @Url String params
    );

    Observable<GenericDelta<TermsOfService>> updateFromServer();

    @GET
    Observable<GenericDelta<TermsOfService>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<TermsOfService>> updateFromServer(Date lastUpdate);
}
