/*
 * Declares the symptom requests: a paged GET that returns a GenericList, and update overloads that
 * return a GenericDelta.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.Symptom;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface SymptomService {

    /**
     * Nothing is sent until the returned Observable is subscribed to, and the request then runs on
     * the io scheduler.
     */
    @GET
    Observable<GenericList<Symptom>> getSymptoms(
            @Url String params
    );

    Observable<GenericDelta<Symptom>> updateFromServer();

    @GET
    Observable<GenericDelta<Symptom>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<Symptom>> updateFromServer(Date lastUpdate);
}
