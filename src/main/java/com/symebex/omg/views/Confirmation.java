/*
 * Carries a confirmation dialog's four strings and lets them cross process boundaries as a
 * Parcelable, writing and reading them in the fixed order title, body, confirm, cancel. equals and
 * hashCode both cover all four fields, so two instances with the same text count as the same
 * question.
 */
package com.symebex.omg.views;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question to confirm: title, body and the two button labels.
 */
public class Confirmation implements Parcelable {
    public final String title;
    public final String body;
    public final String confirm;
    public final String cancel;

    public Confirmation(String title, String body, String confirm, String cancel) {
        this.title = title;
        this.body = body;
        this.confirm = confirm;
        this.cancel = cancel;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Confirmation that = (Confirmation) o;
        return title.equals(that.title) && body.equals(that.body) && confirm.equals(that.confirm)
                && cancel.equals(that.cancel);
    }

    @Override public int hashCode() {
        // Chains the four hashes with the multiply-by-31 step in the same field order that equals
        // compares.
        return ((title.hashCode() * 31 + body.hashCode()) * 31 + confirm.hashCode()) * 31 + cancel.hashCode();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Parcel values are read back by position, so this write order must match the read order in
     * createFromParcel.
     */
    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(body);
        out.writeString(confirm);
        out.writeString(cancel);
    }

    public static final Parcelable.Creator<Confirmation> CREATOR = new Parcelable.Creator<Confirmation>() {
        @Override public Confirmation createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads fill title, body, confirm
            // and cancel in the order writeToParcel wrote them.
            return new Confirmation(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override public Confirmation[] newArray(int size) {
            return new Confirmation[size];
        }
    };
}
