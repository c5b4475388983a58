/*
 * Realm-stored provider category with name, description and last-modified date, filled by Gson or
 * by the three-argument constructor.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class ProviderCategory extends RealmObject {

	/**
	 * Realm primary key, so _id must be unique among stored categories.
	 */
	@PrimaryKey
	private String	_id;

	private String	name;

	private String	description;

	/**
	 * Mapped from the JSON key last_modified.
	 */
	@SerializedName("last_modified")
	private Date	lastModifiedTime;

	public ProviderCategory() {
		super();
	}

	/**
	 * Sets no modification date, so lastModifiedTime stays null until setLastModifiedTime is
	 * called or Gson fills it.
	 */
	public ProviderCategory(String _id, String name, String description) {
		super();
		set_id(_id);
		setName(name);
		setDescription(description);
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
}
