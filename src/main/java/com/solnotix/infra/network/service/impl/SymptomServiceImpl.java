package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.SymptomService;
import com.solnotix.model.Symptom;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

/**
 * Fetches Symptom lists and deltas. Every request, including follow-up pages, has the care-package
 * parameter added.
 */
public class SymptomServiceImpl extends BaseService implements SymptomService {

  public SymptomServiceImpl(Context context) {
    this.context = context;
  }

  /**
   * Make GET requests to the endpoint at baseUrl, read in a list of Symptom items, enumerate any further pages
   * of data specified by the response 'next' values, and return the combined list.
   *
   * @param baseUrl The endpoint to retrieve the Symptom list from. Subsequent requests will be made to
   *                endpoints specified with a 'next' response value.
   * @return An Observable of Symptom objects read from the server.
   */
  @Override
  public Observable<GenericList<Symptom>> getSymptoms(@Url String baseUrl) {
    // The care-package parameter is added here, so the 'next' URLs from the server also go through
    // UrlWithCarepackageParam on the recursive call.
    return DashApiServiceFactory
        .createRetrofitService(SymptomService.class)
        .getSymptoms(UrlWithCarepackageParam(baseUrl)).concatMap(genericList -> genericList.next == null ?
            Observable.just(genericList)
            : Observable.just(genericList).concatWith(getSymptoms(genericList.next)));
  }

  /**
   * Get Symptom deltas from the delta endpoint without a date filter.
   *
   * @return An Observable stream of newly updated or deleted Symptom entities.
   */
  @Override
  public Observable<GenericDelta<Symptom>> updateFromServer() {
    // Unfiltered delta endpoint, with no trailing slash. The dated form appends a slash before the
    // date parameter.
    return updateFromServer(DashApiServiceFactory.DELTA_BASE_URL + "/symptom");
  }

  /**
   * Get any updated or deleted Symptom entries since the given timestamp.
   *
   * @param timestamp The timestamp of when to refresh the Symptom data for.
   * @return An Observable stream of newly updated or deleted Symptom entities.
   */
  @Override
  public Observable<GenericDelta<Symptom>> updateFromServer(Date timestamp) {
    // A null timestamp means no stored sync time, so every Symptom delta is requested.
    return timestamp == null ? updateFromServer() : updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/symptom/", timestamp));
  }

  /**
   * Make GET requests to the endpoint at baseUrl, read in a list of Symptom items, enumerate any further pages
   * of data specified by the response 'next' values, and return the combined data.
   *
   * @param baseUrl The endpoint to retrieve the Symptom data from. Subsequent requests will be made to data
   *                endpoints specified with a 'next' response value.
   * @return An Observable stream of Symptom models read from the server.
   */
  @Override
  public Observable<GenericDelta<Symptom>> updateFromServer(@Url String baseUrl) {
    // The 'next' URLs are run through UrlWithCarepackageParam again on recursion. Pages are
    // emitted one at a time, in order.
    return DashApiServiceFactory
        .createRetrofitService(SymptomService.class)
        .updateFromServer(UrlWithCarepackageParam(baseUrl)).concatMap(genericDelta -> genericDelta.next == null ?
            Observable.just(genericDelta)
            : Observable.just(genericDelta).concatWith(updateFromServer(genericDelta.next)));
  }
}
