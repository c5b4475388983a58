/*
 * Combines a Retrofit GET for pages of model metadata with three void methods for checking and
 * applying updates.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.network.model.GenericList;
import com.solnotix.model.ModelMetadata;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ModelMetadataService {

    @GET
    Observable<GenericList<ModelMetadata>> getModelMetadata(
            @Url String params
    );

    public void checkForUpdates();

    public void updateDataIfRequired(List<ModelMetadata> mmlist);

    /**
     * Handles one ModelMetadata entry at a time, unlike the list taken by updateDataIfRequired.
     */
    public void updateFromServer(ModelMetadata mm);
}
