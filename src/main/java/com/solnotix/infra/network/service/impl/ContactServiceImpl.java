/*
 * Fetches contact records for the care centre saved in preferences, as full lists or as deltas.
 * BaseService appends that centre id as carecentreId to each request URL. Paging is followed
 * through each response's next URL, so all pages arrive in order as one stream. The no-argument
 * and date overloads only choose the delta URL and then delegate to the URL-based delta method.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;

import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.ContactService;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.model.Contact;

import java.util.Date;

import retrofit2.http.Url;

import rx.Observable;

public class ContactServiceImpl extends BaseService implements ContactService {

    public ContactServiceImpl(Context mContext) {
        this.context = mContext;
    }

    @Override
    public Observable<GenericList<Contact>> getContacts(@Url String url) {

        ContactService retrofitService = DashApiServiceFactory.createRetrofitService(ContactService.class);


        // If page one links to page two and page two has no next link, callers see page one, then
        // page two, then completion.
        return retrofitService.getContacts(UrlWithCarecentreParam(url))
                .concatMap(response -> response.next == null ? Observable.just(response) :
                        Observable.just(response).concatWith(getContacts(response.next))
                );
    }

    @Override
    public Observable<GenericDelta<Contact>> updateFromServer() {
        String url = DashApiServiceFactory.DELTA_BASE_URL + "/contact";
        return updateFromServer(url);
    }


    @Override
    public Observable<GenericDelta<Contact>> updateFromServer(Date forDate) {
        // A null date fetches the whole /contact delta. Otherwise a timestamp path segment is
        // added under /contact/.
        return (forDate == null) ?
                updateFromServer() : updateFromServer(UrlWithDateParam(DashApiServiceFactory.DELTA_BASE_URL + "/contact/", forDate));
    }

    @Override
    public Observable<GenericDelta<Contact>> updateFromServer(@Url String url) {

        ContactService retrofitService = DashApiServiceFactory.createRetrofitService(ContactService.class);

        // Each delta request carries carecentreId too, and its pages are chained in the same order
        // as the full-list fetch.
        return retrofitService.updateFromServer(UrlWithCarecentreParam(url))
                .concatMap(response ->
                        response.next == null ? Observable.just(response)
                                : Observable.just(response).concatWith(updateFromServer(response.next))
                );
    }
}
