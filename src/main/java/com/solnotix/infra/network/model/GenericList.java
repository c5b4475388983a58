package com.solnotix.infra.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class will be used to return a generic list of items from the server
 * Use generics to specify the type of list
 */
@SuppressWarnings("serial")
public class GenericList<T> {

    /**
     * Read from the JSON key "results", not "list"; stays null if the key is absent.
     */
    @SerializedName("results")
    public List<T> list = null;

    /**
     * Pagination link; null when there are no further pages.
     */
    @SerializedName("next")
    public String next = null;

    /**
     * This page with the other page's items appended, to fold every page of a list into one.
     */
    public GenericList<T> append(GenericList<T> other) {
        list.addAll(other.list);
        return this;
    }
}
