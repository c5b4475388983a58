/*
 * Plain Parcelable holder for a recurrence rule: frequency, interval, start date, end condition
 * and per-weekday flags, all in public fields that callers read and write directly. writeToParcel
 * and the private Parcel constructor, reached through CREATOR, must write and read the same fields
 * in the same order, or every later field is read from the wrong position.
 */
package com.solnotix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.joda.time.MutableDateTime;

public class RecurrenceModel implements Parcelable {

	public static final int STATE_NO_RECURRENCE = 0;
	public static final int STATE_RECURRENCE = 1;
	public static final int END_NEVER = 0;
	public static final int END_BY_DATE = 1;
	public static final int END_BY_COUNT = 2;

	private static final int COUNT_DEFAULT = 3;
	private static final int INTERVAL_DEFAULT = 1;

	/**
	 * Holds a plain int, and nothing here limits it to the STATE_ constants.
	 */
	public int recurrenceState;

	public RecurrenceModel() {
		super();
	}

	public static enum FREQ {
		HOURLY, DAILY, WEEKLY, MINUTELY, NONE
	}

	public MutableDateTime startDate;
	
	/**
	 * Must stay non-null, since writeToParcel writes freq.name().
	 */
	public FREQ freq = FREQ.NONE;
	public int interval = INTERVAL_DEFAULT;
	public int endType;
	public MutableDateTime endDate;
	public int endCount = COUNT_DEFAULT;
	public int endCountType;

	public String occurenceParam;
	/**
	 * Seven slots, one per weekday; after unparcelling it has whatever length was written.
	 */
	public boolean[] weeklyByDayOfWeek = new boolean[7];

	public static final Parcelable.Creator<RecurrenceModel> CREATOR = new Parcelable.Creator<RecurrenceModel>() {

		@Override
		public RecurrenceModel createFromParcel(Parcel source) {
			return new RecurrenceModel(source);
		}

		@Override
		public RecurrenceModel[] newArray(int size) {
			return new RecurrenceModel[size];
		}
	};


	private RecurrenceModel(Parcel in) {
		recurrenceState = in.readInt();
		// valueOf throws IllegalArgumentException if the stored name matches no FREQ constant, for
		// example after a constant is renamed.
		freq = FREQ.valueOf(in.readString());
		interval = in.readInt();
		endType = in.readInt();
		// Dates travel serialized, so an unset date comes back as null.
		startDate = (MutableDateTime) in.readSerializable();
		endDate = (MutableDateTime) in.readSerializable();
		endCount = in.readInt();
		endCountType = in.readInt();
		weeklyByDayOfWeek = in.createBooleanArray();
		occurenceParam = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(recurrenceState);
		dest.writeString(freq.name());
		dest.writeInt(interval);
		dest.writeInt(endType);
		dest.writeSerializable(startDate);
		dest.writeSerializable(endDate);
		dest.writeInt(endCount);
		dest.writeInt(endCountType);
		dest.writeBooleanArray(weeklyByDayOfWeek);
		dest.writeString(occurenceParam);
	}

	@Override
	public String toString() {
		// Leaves out recurrenceState and endCountType.
		return "Model [freq=" + freq + ", interval=" + interval + ", endType=" + endType + "startDate=" + startDate + ", endDate=" + endDate
				+ ", endCount=" + endCount + ", occurenceParam=" + occurenceParam + ", weeklyByDayOfWeek=" + Arrays.toString(weeklyByDayOfWeek)
				+ "]";
	}

}
