package com.file.explorer.foundation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home-screen category: its title and icon, the store it opens (mine), and either a child store
 * opened from the mine store's entries or a sibling store shown beside it.
 */
public class Category implements Parcelable {
    public final String name;
    public final int icon;
    public final Cate mineCate;
    public final Cate childCate;
    public final Cate siblingCate;

    public Category(String name, int icon, Cate mineCate, Cate childCate, Cate siblingCate) {
        this.name = name;
        this.icon = icon;
        this.mineCate = mineCate;
        this.childCate = childCate;
        this.siblingCate = siblingCate;
    }

    protected Category(Parcel in) {
        name = in.readString();
        icon = in.readInt();
        ClassLoader loader = Cate.class.getClassLoader();
        mineCate = in.readParcelable(loader);
        childCate = in.readParcelable(loader);
        siblingCate = in.readParcelable(loader);
    }

    public Cate getMineCate() {
        return mineCate;
    }

    public boolean hasChildCate() {
        return childCate != null;
    }

    public Cate getChildCate() {
        return childCate;
    }

    public boolean hasSibling() {
        return siblingCate != null;
    }

    public Cate getSiblingCate() {
        return siblingCate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(icon);
        dest.writeParcelable(mineCate, flags);
        dest.writeParcelable(childCate, flags);
        dest.writeParcelable(siblingCate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
