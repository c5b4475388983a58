/*
 * Realm-stored record pairing a discharge question with its answer content, scoped by a
 * care-centre id and placed by an order value. Objects come either from Gson deserialisation or
 * from the full constructor, which passes each argument through its setter.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DischargeFaq extends RealmObject {
	/**
	 * Realm primary key, so _id must be unique across stored DischargeFaq rows.
	 */
	@PrimaryKey
	private String _id;

	private String question;
	
	private String content;
	
	private String carecentreId;
	
	/**
	 * Gson maps this field to the JSON key last_modified instead of its own name.
	 */
	@SerializedName("last_modified")
	private Date	lastModifiedTime;
	
	/**
	 * Boxed Double, so an absent order stays null instead of becoming 0.
	 */
	private Double order;

	public DischargeFaq() {
		super();
	}
	
	/**
	 * The date comes second here, not in field declaration order.
	 */
	public DischargeFaq(String _id, Date lastModifiedTime, String question, String content, String carecentreId, Double order) {
		super();
		set_id(_id);
		setLastModifiedTime(lastModifiedTime);
		setQuestion(question);
		setContent(content);
		setCarecentreId(carecentreId);
		setOrder(order);
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCarecentreId() {
		return carecentreId;
	}

	public void setCarecentreId(String carecentreId) {
		this.carecentreId = carecentreId;
	}

	public Double getOrder() {
		return order;
	}

	public void setOrder(Double order) {
		this.order = order;
	}
	
}
