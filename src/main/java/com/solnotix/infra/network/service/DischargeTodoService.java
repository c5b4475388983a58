/*
 * Declares the discharge to-do requests, typed as DischargeTask: a paged GET and three
 * updateFromServer overloads that return a GenericDelta.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.DischargeTask;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface DischargeTodoService {

    @GET
    Observable<GenericList<DischargeTask>> getDischargeTodo(
            @Url String params
    );

    Observable<GenericDelta<DischargeTask>> updateFromServer();

    /**
     * If the response has no deltas key, GenericDelta.deltas stays null, so callers must check it
     * before use.
     */
    @GET
    Observable<GenericDelta<DischargeTask>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<DischargeTask>> updateFromServer(Date lastUpdate);
}
