package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.ProviderCategoryService;
import com.solnotix.model.ProviderCategory;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

/**
 * Fetches ProviderCategory lists and deltas. URLs are sent exactly as given, with no care-centre
 * or care-package parameter added.
 */
public class ProviderCategoryServiceImpl extends BaseService implements ProviderCategoryService {

  public ProviderCategoryServiceImpl(Context context) {
    this.context = context;
  }

  /**
   * Make GET requests to the endpoint at baseUrl, read in a list of ProviderCategory items, enumerate any further pages
   * of data specified by the response 'next' values, and return the combined list.
   *
   * @param baseUrl The endpoint to retrieve the ProviderCategory list from. Subsequent requests will be made to
   *                endpoints specified with a 'next' response value.
   * @return An Observable of ProviderCategory objects read from the server.
   */
  @Override
  public Observable<GenericList<ProviderCategory>> getProviderCategory(@Url String baseUrl) {
    // Emits one GenericList per page rather than a merged list. Each following request is made
    // only after the current page has been emitted.
    return DashApiServiceFactory
        .createRetrofitService(ProviderCategoryService.class)
        .getProviderCategory(baseUrl).concatMap(genericList -> genericList.next == null ?
            Observable.just(genericList)
            : Observable.just(genericList).concatWith(getProviderCategory(genericList.next)));
  }

  /**
   * Get ProviderCategory deltas from the delta endpoint without a date filter.
   *
   * @return An Observable stream of newly updated or deleted ProviderCategory entities.
   */
  @Override
  public Observable<GenericDelta<ProviderCategory>> updateFromServer() {
    // With no trailing slash, this form returns everything. The dated form uses a trailing slash
    // before the date parameter.
    return updateFromServer(DashApiServiceFactory.DELTA_BASE_URL + "/provider-category");
  }

  /**
   * Get any updated or deleted ProviderCategory entries since the given timestamp.
   *
   * @param timestamp The timestamp of when to refresh the ProviderCategory data for.
   * @return An Observable stream of newly updated or deleted ProviderCategory entities.
   */
  @Override
  public Observable<GenericDelta<ProviderCategory>> updateFromServer(Date timestamp) {
    // A null timestamp, as for a model never synced, falls back to the unfiltered delta endpoint.
    return timestamp == null ? updateFromServer() : updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/provider-category/", timestamp));
  }

  /**
   * Make GET requests to the endpoint at baseUrl, read in a list of ProviderCategory items, enumerate any further pages
   * of data specified by the response 'next' values, and return the combined data.
   *
   * @param baseUrl The endpoint to retrieve the ProviderCategory data from. Subsequent requests will be made to data
   *                endpoints specified with a 'next' response value.
   * @return An Observable stream of ProviderCategory models read from the server.
   */
  @Override
  public Observable<GenericDelta<ProviderCategory>> updateFromServer(@Url String baseUrl) {
    // Each 'next' URL is passed back through this method unchanged. An error on any page ends the
    // stream, and pages already emitted stay emitted.
    return DashApiServiceFactory
        .createRetrofitService(ProviderCategoryService.class)
        .updateFromServer(baseUrl).concatMap(genericDelta -> genericDelta.next == null ?
            Observable.just(genericDelta)
            : Observable.just(genericDelta).concatWith(updateFromServer(genericDelta.next)));
  }
}
