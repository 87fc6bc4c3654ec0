package com.file.explorer.foundation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One store of the media catalogue: type picks the store (0/1 images, 2/3 video, 4/5 audio,
 * 6 installed apps, 7 apk files, 8 downloads, 9 archives), name is its title.
 */
public class Cate implements Parcelable {
    public final int type;
    public final String name;

    public Cate(int type, String name) {
        this.type = type;
        this.name = name;
    }

    protected Cate(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }

    /**
     * A category that opens this store with child as its inner list (albums, then their items);
     * a null name takes this store's name.
     */
    public Category withSubCategory(Cate child, String name, int icon) {
        return new Category(name != null ? name : this.name, icon, this, child, null);
    }

    /**
     * A category that shows this store and sibling side by side (two tabs).
     */
    public Category withLinkedCategory(Cate sibling, String name, int icon) {
        return new Category(name != null ? name : this.name, icon, this, null, sibling);
    }

    public Category withIcon(int icon) {
        return new Category(this.name, icon, this, null, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Cate> CREATOR = new Creator<Cate>() {
        @Override
        public Cate createFromParcel(Parcel in) {
            return new Cate(in);
        }

        @Override
        public Cate[] newArray(int size) {
            return new Cate[size];
        }
    };
}
