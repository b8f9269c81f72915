/*
 * Chapter entry with a code, a name, an expand flag and a list of resource sections, passable
 * between Android components as a Parcelable and also marked Serializable. CREATOR rebuilds
 * instances through the protected Parcel constructor, which must read the same fields in the same
 * order that writeToParcel writes them. Only name, code and the flag go through the parcel, so an
 * instance rebuilt from a parcel has a null section list.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterDTOList  implements Serializable, Parcelable {

	public static final Creator<ChapterDTOList> CREATOR = new Creator<ChapterDTOList>() {
		@Override
		public ChapterDTOList createFromParcel(Parcel in) {
			return new ChapterDTOList(in);
		}

		@Override
		public ChapterDTOList[] newArray(int size) {
			return new ChapterDTOList[size];
		}
	};

	public String getCode() {
		return code;
	}

	private String code;


	private ArrayList<LmsResourcesSection> lmsResourcesSectionList;

	private String name;

	private boolean expandStatus;

	protected ChapterDTOList(Parcel in) {
		name = in.readString();
		code = in.readString();
		// Any non-zero byte reads as true; writeToParcel writes 1 or 0.
		expandStatus = in.readByte() != 0;
	}

	public ArrayList<LmsResourcesSection> getLmsResourcesSectionList() {
		return lmsResourcesSectionList;
	}

	public String getName() {
		return name;
	}

	public boolean isExpandStatus() {
		return expandStatus;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExpandStatus(boolean expandStatus) {
		this.expandStatus = expandStatus;
	}

	public void setLmsResourcesSectionList(ArrayList<LmsResourcesSection> lmsResourcesSectionList) {
		this.lmsResourcesSectionList = lmsResourcesSectionList;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
		dest.writeByte((byte) (expandStatus ? 1 : 0));
	}
}
