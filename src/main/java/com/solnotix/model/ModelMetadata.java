/*
 * Realm-stored pair of a model name and a last-modified date, one row per model name.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

// used to save metadata of the model such as the last saved date
public class ModelMetadata extends RealmObject {
	/**
	 * Serves as both the JSON key model_name and the Realm primary key, so each model name can
	 * have only one stored row.
	 */
	@SerializedName("model_name")
	@PrimaryKey
    private String modelName;
	
	@SerializedName("last_modified")
    private Date lastModified;
	
	public ModelMetadata(){
		// required constructor
	}
	
	public ModelMetadata(String modelName, Date lastModified){
		setLastModified(lastModified);
		setModelName(modelName);
	}
	
	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
	
}
