/*
 * Describes the aftercare FAQ requests for Retrofit: a page fetch that returns a GenericList, and
 * three update overloads that return a GenericDelta.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.AftercareFAQ;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface AftercareFaqService {

    @GET
    Observable<GenericList<AftercareFAQ>> getAftercareFaq(
            @Url String url
    );

    Observable<GenericDelta<AftercareFAQ>> updateFromServer();

    /**
     * Has the same request shape as getAftercareFaq, but the body is read as a GenericDelta with
     * deltas and primary keys.
     */
    @GET
    Observable<GenericDelta<AftercareFAQ>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<AftercareFAQ>> updateFromServer(Date lastUpdate);

}
