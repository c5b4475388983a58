/*
 * Declares a single Retrofit GET that returns one GenericList page of medications from the URL the
 * caller passes.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.user.Medication;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface MedicationService {

    @GET
    Observable<GenericList<Medication>> getMedication(
            @Url String params
    );
}
