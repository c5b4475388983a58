/*
 * Declares the contact requests: a GET of one GenericList page from a given URL, and update
 * overloads that yield a GenericDelta.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.Contact;

import java.util.Date;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ContactService {

    @GET
    Observable<GenericList<Contact>> getContacts(
            @Url String params
    );

    Observable<GenericDelta<Contact>> updateFromServer();

    /**
     * Gson reads the response's timestamp into GenericDelta.timestamp using the factory's date
     * pattern.
     */
    @GET
    Observable<GenericDelta<Contact>> updateFromServer(
            @Url String params
    );

    Observable<GenericDelta<Contact>> updateFromServer(Date lastUpdate);

}
