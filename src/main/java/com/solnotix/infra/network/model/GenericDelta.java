package com.solnotix.infra.network.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;
import java.util.List;

/**
 * Expected Json Result:
 *  "timestamp": "yyyy-MM-ddTHH:mm:ss"
 *  "key_count": 215
 *  "deltas_count": 215
 *  "next": null              <- pagination - optional
 *  "deltas": [               <- list
 *      { ... },
 *      { ... }
 *  ]
 *  "primary_keys": [...]
 *
 * @param <T> type of the changed objects
 */
@SuppressWarnings("serial")
public class GenericDelta<T extends RealmObject> {

    /*
       return a list of objects as 'deltas'
       this object looks the same as GenericList, but has a json key called 'deltas'
    */

    @SerializedName("timestamp")
    public Date timestamp = null;

    /**
     * Stays 0 when the key is missing from the JSON.
     */
    @SerializedName("key_count")
    public int keyCount = 0;

    @SerializedName("deltas_count")
    public int deltaCount = 0;

    /**
     * Changed objects of type T; null when absent.
     */
    @SerializedName("deltas")
    public List<T> deltas = null;

    /*
        list of primary keys sent from the server
     */

    @SerializedName("primary_keys")
    public List primaryKeys = null;

    /**
     * Pagination link; null on the last page or when the server omits it.
     */
    @SerializedName("next")
    public String next = null;

}
