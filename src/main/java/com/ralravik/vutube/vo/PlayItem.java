/*
 * Carries a video's fields inside an intent. writeToParcel writes them in a fixed order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ralravik.vutube.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video handed to VideoPage in its intent.
 */
public class PlayItem implements Parcelable {
	public String id, title, description, thumbnail, update, rating;
	public int duration, viewCount;
	public boolean isNew;

	public PlayItem() {
	}

	/**
	 * The read order must match writeToParcel field for field, so any change to one needs the same
	 * change to the other.
	 */
	private PlayItem(Parcel in) {
		id = in.readString();
		title = in.readString();
		description = in.readString();
		thumbnail = in.readString();
		update = in.readString();
		rating = in.readString();
		duration = in.readInt();
		viewCount = in.readInt();
		// The boolean travels as an int, 1 for true and 0 for false, because it is written with
		// writeInt.
		isNew = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(title);
		out.writeString(description);
		out.writeString(thumbnail);
		out.writeString(update);
		out.writeString(rating);
		out.writeInt(duration);
		out.writeInt(viewCount);
		out.writeInt(isNew ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<PlayItem> CREATOR = new Parcelable.Creator<PlayItem>() {
		public PlayItem createFromParcel(Parcel in) {
			return new PlayItem(in);
		}

		public PlayItem[] newArray(int size) {
			return new PlayItem[size];
		}
	};
}
