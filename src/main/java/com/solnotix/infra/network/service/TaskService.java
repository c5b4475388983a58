/*
 * Declares the task requests: a paged GET that returns a GenericList, and three updateFromServer
 * overloads that return a GenericDelta.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.Task;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface TaskService {

    @GET
    Observable<GenericList<Task>> getTask(
            @Url String params
    );

    Observable<GenericDelta<Task>> updateFromServer();

    /**
     * If the server omits key_count or deltas_count, those fields keep their default of zero in
     * GenericDelta.
     */
    @GET
    Observable<GenericDelta<Task>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<Task>> updateFromServer(Date lastUpdate);
}
