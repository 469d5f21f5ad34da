/*
 * Holds a raw list of JunkItem objects and carries it through an Android Parcel or Java
 * serialization; writeToParcel writes the list and the Parcel constructor, reached through
 * CREATOR, reads it back.
 */
package com.ralvanix.android.clean.inside.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvanix.android.clean.inside.junk.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {
	private List items;//JunkItem

	public JunkItemNode() {
		this.items = new ArrayList();
	}

	public JunkItemNode(Parcel parcel) {
		// Reads the single list written by writeToParcel, using JunkItem's class loader to rebuild
		// its elements.
		items = parcel.readArrayList(JunkItem.class.getClassLoader());
	}

	static final class Creator implements Parcelable.Creator {

		public final JunkItemNode createNode(Parcel parcel) {
			return new JunkItemNode(parcel);
		}

		public final JunkItemNode[] newNodeArray(int size) {
			return new JunkItemNode[size];
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return createNode(source);
		}

		@Override
		public Object[] newArray(int size) {
			return newNodeArray(size);
		}
	}

	/**
	 * Android finds this static field by name when it rebuilds the object from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Creator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeList(this.items);
	}

}
