/*
 * Builds Retrofit proxies for the service interfaces and holds the endpoint URLs they are called
 * with. Each URL constant is BASE_URL plus a path, fixed when the class loads.
 * createRetrofitService wires together a Gson with the server's date pattern, an OkHttp client
 * with the connectivity interceptor, and an RxJava adapter whose calls subscribe on the io
 * scheduler.
 */
package com.solnotix.infra.network.service;

import com.solnotix.infra.services.ConnectivityInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class DashApiServiceFactory {

    /**
     * Read once from the solnotix.api.url system property when the class initializes, so the
     * property must be set before the class is first used. Retrofit requires this base URL to end
     * in a slash.
     */
    public static String BASE_URL = System.getProperty("solnotix.api.url", "https://api.aftercare-app.example/");

    /**
     * These strings are computed at class load. Assigning BASE_URL later changes the base used by
     * createRetrofitService, but not these strings.
     */
    public static String CARECENTRE_BASE_URL = BASE_URL + "carecentre";
    public static String CAREPROVIDER_BASE_URL = BASE_URL + "careprovider";
    public static String CAREPACKAGE_BASE_URL = BASE_URL + "carepackage";
    public static String AFTERCARE_INFO_BASE_URL = BASE_URL + "aftercare-info";
    public static String AFTERCARE_FAQ_BASE_URL = BASE_URL + "aftercare-faq";
    public static String CONTACT_BASE_URL = BASE_URL + "contact";
    public static String MEDICATION_BASE_URL = BASE_URL + "medication";
    public static String TASK_BASE_URL = BASE_URL + "task";
    public static String SYMPTOM_BASE_URL = BASE_URL + "symptom";
    public static String PROVIDER_CATEGORY_BASE_URL = BASE_URL + "provider-category";
    public static String DISCHARGE_FAQ_BASE_URL = BASE_URL + "discharge-faq";
    public static String DISCHARGE_TODO_BASE_URL = BASE_URL + "discharge-todo";
    public static String TOS_URL = BASE_URL + "tos";

    public static String META_BASE_URL = BASE_URL + "last_updated";
    public static String DELTA_BASE_URL = BASE_URL + "get_deltas";

    /**
     * Every call builds a new Gson, client and Retrofit, so nothing is shared between the services
     * it returns.
     */
    public static <T> T createRetrofitService(final Class<T> clazz) {
        // Custom gson parser will allow us to pass dates from the server
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        //create the client
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Connectivity interceptor checks network connections
        ConnectivityInterceptor connectivityInterceptor = new ConnectivityInterceptor();
        //adding it as an interceptor
        httpClient.addInterceptor(connectivityInterceptor);

        final Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();

        // clazz must be an interface. The annotations on each method are checked when that method
        // is first invoked, not here.
        return retrofit.create(clazz);
    }
}
