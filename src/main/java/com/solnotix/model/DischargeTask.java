/*
 * Realm-stored discharge checklist item with title, content, type text and a checked flag, filled
 * from JSON by Gson or by one of two constructors. The constructors set different fields: the
 * first records the modification date and care-centre id and starts unchecked, while the second
 * takes the checked state but leaves the date and care-centre id null.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DischargeTask extends RealmObject {

	@PrimaryKey
	private String		_id;

	private String		title;

	private String		content;

	private String		type;

	/**
	 * Primitive boolean, so a task whose flag was never set reads as unchecked.
	 */
	private boolean		isChecked;

	@SerializedName("last_modified")
	private Date		lastModifiedTime;

	/**
	 * Its accessors are spelled getCarecenterId and setCarecenterId, unlike the field name.
	 */
	private String		carecentreId;

	public DischargeTask() {
		super();
	}

	public DischargeTask(String _id, Date lastModifiedTime, String title, String content, String type, String carecenterId) {
		super();
		set_id(_id);
		setLastModifiedTime(lastModifiedTime);
		setTitle(title);
		setContent(content);
		setType(type);
		setCarecenterId(carecenterId);
		setChecked(false);
	}

	public DischargeTask(String _id, String title, String content, String type, boolean isChecked) {
		super();
		set_id(_id);
		setTitle(title);
		setContent(content);
		setType(type);
		setChecked(isChecked);
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getCarecenterId() {
		return carecentreId;
	}

	public void setCarecenterId(String carecenterId) {
		this.carecentreId = carecenterId;
	}

}
