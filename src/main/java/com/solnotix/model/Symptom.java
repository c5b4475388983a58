/*
 * Realm-stored symptom entry with name, description, warning and suggestion text, tied to a
 * package id and placed by an order value. It is filled by Gson or by the six-argument
 * constructor.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Symptom extends RealmObject {	
	/**
	 * Realm primary key, so _id must be unique among stored symptoms.
	 */
	@PrimaryKey
	private String				_id;

	private String				name;

	private String				description;

	private String				warning;

	private String				suggestion;

	/**
	 * Gson accepts packageId or packageId_id as the JSON key and writes packageId.
	 */
	@SerializedName(value = "packageId", alternate = { "packageId_id" })
	private String				packageId;

	/**
	 * Mapped from the JSON key last_modified.
	 */
	@SerializedName("last_modified")
	private Date				lastModifiedTime;
	
	/**
	 * Boxed Double, so a missing order stays null rather than 0.
	 */
	private Double order;
	
	public Symptom() {
		super();
	}

	/**
	 * The suggestion argument comes before warning, and lastModifiedTime and order are left null.
	 */
	public Symptom(String _id, String name, String description, String suggestion,
			String warning, String packageId) {
		super();
		set_id(_id);
		setName(name);
		setDescription(description);
		setSuggestion(suggestion);
		setWarning(warning);
		setPackageId(packageId);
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

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public Double getOrder() {
		return order;
	}

	public void setOrder(Double order) {
		this.order = order;
	}
}
