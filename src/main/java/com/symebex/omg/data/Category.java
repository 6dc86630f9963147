package com.symebex.omg.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One site category. "title" is what the app shows, "name" is the capitalised name the feed's
 * <category> elements carry (and the one articles are stored under), "XMLName" is the key used
 * when saving screen state and "path" is the slug in the site's /category/{path}/feed URLs.
 * "weight" ranks categories when an article has several (highest wins), "colour" is a colour
 * resource id and "icon" a drawable resource id.
 */
public class Category implements Parcelable {

    public final String title;
    public final String name;
    public final String XMLName;
    public final String path;
    public final int weight;
    public final int colour;
    public final int icon;

    /**
     * The arguments follow the parcel order, and createFromParcel relies on that order as well.
     */
    public Category(String title, String name, String XMLName, String path, int weight, int colour, int icon) {
        this.title = title;
        this.name = name;
        this.XMLName = XMLName;
        this.path = path;
        this.weight = weight;
        this.colour = colour;
        this.icon = icon;
    }


    // PARCELABLE
    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly.
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(XMLName);
        dest.writeString(path);
        dest.writeInt(weight);
        dest.writeInt(colour);
        dest.writeInt(icon);
    }

    public static final Parcelable.Creator<Category> CREATOR
        = new Parcelable.Creator<Category>() {
        // The reads follow the constructor's parameter order: four strings, then weight, colour
        // and icon.
        public Category createFromParcel(Parcel in) {
            return new Category(
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readInt(),
                in.readInt(),
                in.readInt());
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    // PARCELABLE END
}
