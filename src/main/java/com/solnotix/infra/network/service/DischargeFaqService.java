/*
 * Declares the discharge FAQ requests: a GET that returns one GenericList page, whose next field
 * the server may fill for pagination, and update overloads that return a GenericDelta.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.DischargeFaq;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface DischargeFaqService {

    /**
     * Pages fetched in turn can be joined with GenericList.append.
     */
    @GET
    Observable<GenericList<DischargeFaq>> getDischargeFaq(
            @Url String params
    );

    Observable<GenericDelta<DischargeFaq>> updateFromServer();

    @GET
    Observable<GenericDelta<DischargeFaq>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<DischargeFaq>> updateFromServer(Date lastUpdate);

}
