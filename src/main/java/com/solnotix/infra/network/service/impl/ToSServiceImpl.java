package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.ToSService;
import com.solnotix.model.TermsOfService;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

/**
 * Fetches TermsOfService lists and deltas. Unlike the other model services, it scopes requests
 * with the care-centre parameter, not the care-package one.
 */
public class ToSServiceImpl extends BaseService implements ToSService {

  public ToSServiceImpl(Context context) {
    this.context = context;
  }

  /**
   * Make GET requests to the endpoint at baseUrl, read in a list of TermsOfService items, enumerate any further pages
   * of data specified by the response 'next' values, and return the combined list.
   *
   * @param baseUrl The endpoint to retrieve the TermsOfService list from. Subsequent requests will be made to
   *                endpoints specified with a 'next' response value.
   * @return An Observable of TermsOfService objects read from the server.
   */
  @Override
  public Observable<GenericList<TermsOfService>> getTermsOfService(@Url String baseUrl) {
    // The care-centre parameter is added to the first request and, through recursion, to each
    // 'next' URL as well.
    return DashApiServiceFactory
        .createRetrofitService(ToSService.class)
        .getTermsOfService(UrlWithCarecentreParam(baseUrl)).concatMap(genericList -> genericList.next == null ?
            Observable.just(genericList)
            : Observable.just(genericList).concatWith(getTermsOfService(genericList.next)));
  }

  /**
   * Get TermsOfService deltas from the delta endpoint without a date filter.
   *
   * @return An Observable stream of newly updated or deleted TermsOfService entities.
   */
  @Override
  public Observable<GenericDelta<TermsOfService>> updateFromServer() {
    // Unfiltered delta endpoint, with no trailing slash. The dated form appends one before the
    // date parameter.
    return updateFromServer(DashApiServiceFactory.DELTA_BASE_URL + "/tos");
  }

  /**
   * Get any updated or deleted TermsOfService entries since the given timestamp.
   *
   * @param timestamp The timestamp of when to refresh the TermsOfService data for.
   * @return An Observable stream of newly updated or deleted TermsOfService entities.
   */
  @Override
  public Observable<GenericDelta<TermsOfService>> updateFromServer(Date timestamp) {
    // A null timestamp falls back to the unfiltered endpoint, so all TermsOfService deltas are
    // returned.
    return timestamp == null ? updateFromServer() : updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/tos/", timestamp));
  }

  /**
   * Make GET requests to the endpoint at baseUrl, read in a list of TermsOfService items, enumerate any further pages
   * of data specified by the response 'next' values, and return the combined data.
   *
   * @param baseUrl The endpoint to retrieve the TermsOfService data from. Subsequent requests will be made to data
   *                endpoints specified with a 'next' response value.
   * @return An Observable stream of TermsOfService models read from the server.
   */
  @Override
  public Observable<GenericDelta<TermsOfService>> updateFromServer(@Url String baseUrl) {
    // The 'next' URLs are re-run through UrlWithCarecentreParam. Pages are emitted in order, and
    // an error on any page ends the stream.
    return DashApiServiceFactory
        .createRetrofitService(ToSService.class)
        .updateFromServer(UrlWithCarecentreParam(baseUrl)).concatMap(genericDelta -> genericDelta.next == null ?
            Observable.just(genericDelta)
            : Observable.just(genericDelta).concatWith(updateFromServer(genericDelta.next)));
  }
}
