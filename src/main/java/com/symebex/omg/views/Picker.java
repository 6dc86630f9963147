/*
 * Immutable value of a title, an int count and a cancel label that can travel through an Android
 * Parcel, with equality and hashing over all three fields.
 */
package com.symebex.omg.views;

import android.os.Parcel;
import android.os.Parcelable;

public class Picker implements Parcelable {
  private static final int HASH_PRIME = 37;

  public final String title;
  public final int items;
  public final String cancel;

  public Picker(String title, int items, String cancel) {
    this.title = title;
    this.items = items;
    this.cancel = cancel;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Picker that = (Picker) o;

    // Both strings must be non-null, because equals and hashCode call methods on them directly.
    return this.items == that.items
        && this.cancel.equals(that.cancel)
        && this.title.equals(that.title);
  }

  @Override public int hashCode() {
    int result = title.hashCode();
    // Multiply-and-add by 37; for example, a title hash of 5 and items of 2 give 5*37+2 = 187
    // before cancel's hash is folded in.
    result = result * HASH_PRIME + items;
    result = result * HASH_PRIME + cancel.hashCode();
    return result;
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Picker> CREATOR = new Parcelable.Creator<Picker>() {
    @Override public Picker createFromParcel(Parcel parcel) {
      // The reads must follow the order that writeToParcel writes (string, int, string), or the
      // title and cancel values swap.
      return new Picker(parcel.readString(), parcel.readInt(), parcel.readString());
    }

    @Override public Picker[] newArray(int i) {
      return new Picker[i];
    }
  };

  @Override public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(title);
    parcel.writeInt(items);
    parcel.writeString(cancel);
  }
}
