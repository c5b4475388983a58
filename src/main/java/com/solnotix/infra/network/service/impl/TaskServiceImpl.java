package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.TaskService;
import com.solnotix.model.Task;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

/**
 * Fetches Task lists and deltas. Each request, including follow-up pages, has the care-package
 * parameter added.
 */
public class TaskServiceImpl extends BaseService implements TaskService {

  public TaskServiceImpl(Context context) {
    this.context = context;
  }

  /**
   * Make GET requests to the endpoint at baseUrl, read in a list of Task items, enumerate any further pages
   * of data specified by the response 'next' values, and return the combined list.
   *
   * @param baseUrl The endpoint to retrieve the Task list from. Subsequent requests will be made to
   *                endpoints specified with a 'next' response value.
   * @return An Observable of Task objects read from the server.
   */
  @Override
  public Observable<GenericList<Task>> getTask(@Url String baseUrl) {
    // Recursion goes back through this method, so each 'next' URL also passes through
    // UrlWithCarepackageParam.
    return DashApiServiceFactory
        .createRetrofitService(TaskService.class)
        .getTask(UrlWithCarepackageParam(baseUrl)).concatMap(genericList -> genericList.next == null ?
            Observable.just(genericList)
            : Observable.just(genericList).concatWith(getTask(genericList.next)));
  }

  /**
   * Get Task deltas from the delta endpoint without a date filter.
   *
   * @return An Observable stream of newly updated or deleted Task entities.
   */
  @Override
  public Observable<GenericDelta<Task>> updateFromServer() {
    // Unfiltered delta endpoint without a trailing slash. The dated variant below adds one.
    return updateFromServer(DashApiServiceFactory.DELTA_BASE_URL + "/task");
  }

  /**
   * Get any updated or deleted Task entries since the given timestamp.
   *
   * @param timestamp The timestamp of when to refresh the Task data for.
   * @return An Observable stream of newly updated or deleted Task entities.
   */
  @Override
  public Observable<GenericDelta<Task>> updateFromServer(Date timestamp) {
    // A null timestamp, meaning no stored sync time, falls back to fetching all Task deltas.
    return timestamp == null ? updateFromServer() : updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/task/", timestamp));
  }

  /**
   * Make GET requests to the endpoint at baseUrl, read in a list of Task items, enumerate any further pages
   * of data specified by the response 'next' values, and return the combined data.
   *
   * @param baseUrl The endpoint to retrieve the Task data from. Subsequent requests will be made to data
   *                endpoints specified with a 'next' response value.
   * @return An Observable stream of Task models read from the server.
   */
  @Override
  public Observable<GenericDelta<Task>> updateFromServer(@Url String baseUrl) {
    // Emits one GenericDelta per page, each fetched only after the previous one has been emitted.
    // The 'next' URLs are re-run through UrlWithCarepackageParam.
    return DashApiServiceFactory
        .createRetrofitService(TaskService.class)
        .updateFromServer(UrlWithCarepackageParam(baseUrl)).concatMap(genericDelta -> genericDelta.next == null ?
            Observable.just(genericDelta)
            : Observable.just(genericDelta).concatWith(updateFromServer(genericDelta.next)));
  }
}
