/*
 * Realm-stored piece of text content tagged with an integer type and a package id, read from JSON
 * by Gson or built through the four-argument constructor.
 */
package com.solnotix.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Info extends RealmObject {

	/**
	 * The TYPE_ constants list the type codes, but setType does not check against them, so any int
	 * is stored.
	 */
	@Ignore
	public static final int TYPE_ROUTINE_IMPORTANT = 1;

	@Ignore
	public static final int TYPE_ROUTINE_DAILY = 2;

	@Ignore
	public static final int TYPE_FAQ = 3;
	
    @PrimaryKey
    private String          _id;
    
    /**
     * Defaults to 0, which matches none of the TYPE_ constants.
     */
    private int             type;
    
    private String          content;
    
    /**
     * Gson reads either packageId or packageId_id from JSON into this field and writes it back as
     * packageId.
     */
    @SerializedName(value = "packageId",
            alternate = { "packageId_id" })
    private String packageId;
	
    public Info() {
        super();
    }
    
    public Info(String _id, int type, String content, String packageId) {
        super();
        set_id(_id);
        setType(type);
        setContent(content);
        setPackageId(packageId);
    }
    
    public String get_id() {
        return _id;
    }
    
    public void set_id(String _id) {
        this._id = _id;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public String getPackageId() {
        return this.packageId;
    }
    
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
	
}
