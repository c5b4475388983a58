/*
 * Realm-stored set of image URLs for one picture at several widths, mapped from the JSON keys
 * full_size, 1280, 640 and 320. getBestFit picks one of them from the device's screen width and
 * caches the choice in a field Realm does not store. equals and hashCode compare only the four
 * stored URLs.
 */
package com.solnotix.model;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

public class ServerImageLink extends RealmObject {

	@SerializedName("full_size")
	String		fullSize;

	@SerializedName("1280")
	String		w1280;

	@SerializedName("320")
	String		w320;

	@SerializedName("640")
	String		w640;

	@Ignore
	private String	bestFit;

	private enum WidthClass {
		Small(320), Medium(640), Large(1280), XLarge(9999);

		private final int	width;

		private WidthClass(int width) {
			this.width = width;
		}

		public int getWidth() {
			return this.width;
		}

	}

	public ServerImageLink() {
		super();
	}

	public ServerImageLink(String fullSize, String w1280, String w640, String w320) {
		super();
		setFullSize(fullSize);
		setW1280(w1280);
		setW640(w640);
		setW320(w320);
	}

	public String getFullSize() {
		return fullSize;
	}

	public void setFullSize(String fullSize) {
		this.fullSize = fullSize;
	}

	public String getW1280() {
		return w1280;
	}

	public void setW1280(String w1280) {
		this.w1280 = w1280;
	}

	public String getW640() {
		return w640;
	}

	public void setW640(String w640) {
		this.w640 = w640;
	}

	public String getW320() {
		return w320;
	}

	public void setW320(String w320) {
		this.w320 = w320;
	}

	public String getBestFit() {

		// A null cached pick, including one left by a missing URL, causes a fresh lookup on each
		// call. A non-null pick is never refreshed, even if the screen width changes.
		if (null == bestFit) {
			int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
			// Picks the smallest size at least as wide as the screen: a 720-pixel width passes 320
			// and 640 and stops at 1280, giving w1280, and anything over 1280 gets fullSize.
			if (screenWidth <= WidthClass.Small.getWidth()) {
				bestFit = getW320();
			} else if (screenWidth <= WidthClass.Medium.getWidth()) {
				bestFit = getW640();
			} else if (screenWidth <= WidthClass.Large.getWidth()) {
				bestFit = getW1280();
			} else {
				bestFit = getFullSize();
			}

		}
		return bestFit;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ServerImageLink that = (ServerImageLink) o;

		// Two null URLs count as equal, and hashCode uses 0 for a null URL to match.
		if (fullSize != null ? !fullSize.equals(that.fullSize) : that.fullSize != null)
			return false;
		if (w1280 != null ? !w1280.equals(that.w1280) : that.w1280 != null)
			return false;
		if (w640 != null ? !w640.equals(that.w640) : that.w640 != null)
			return false;
		return w320 != null ? w320.equals(that.w320) : that.w320 == null;

	}

	@Override
	public int hashCode() {
		int result = fullSize != null ? fullSize.hashCode() : 0;
		result = 31 * result + (w1280 != null ? w1280.hashCode() : 0);
		result = 31 * result + (w640 != null ? w640.hashCode() : 0);
		result = 31 * result + (w320 != null ? w320.hashCode() : 0);
		return result;
	}

}
