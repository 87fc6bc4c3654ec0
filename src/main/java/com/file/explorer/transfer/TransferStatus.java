package com.file.explorer.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one transfer as TransferService broadcasts it. Two statuses of the same transfer
 * are equal, so a newer one replaces the older in a list.
 */
public class TransferStatus implements Parcelable {

    public enum State {
        Connecting,
        Transferring,
        Succeeded,
        Failed
    }

    public final int id;
    /**
     * The other device's name.
     */
    public String name;
    public State state;
    public long bytesTransferred;
    public long bytesTotal;
    public String error;

    public TransferStatus(int id, String name, State state) {
        this.id = id;
        this.name = name;
        this.state = state;
    }

    public TransferStatus(TransferStatus status) {
        this(status.id, status.name, status.state);
        bytesTransferred = status.bytesTransferred;
        bytesTotal = status.bytesTotal;
        error = status.error;
    }

    protected TransferStatus(Parcel in) {
        id = in.readInt();
        name = in.readString();
        state = State.values()[in.readInt()];
        bytesTransferred = in.readLong();
        bytesTotal = in.readLong();
        error = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    /**
     * Percent of the bytes transferred, 0 while the total is unknown.
     */
    public int getProgress() {
        return bytesTotal <= 0 ? 0 : (int) (bytesTransferred * 100 / bytesTotal);
    }

    public String getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TransferStatus && ((TransferStatus) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(state.ordinal());
        dest.writeLong(bytesTransferred);
        dest.writeLong(bytesTotal);
        dest.writeString(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransferStatus> CREATOR = new Creator<TransferStatus>() {
        @Override
        public TransferStatus createFromParcel(Parcel in) {
            return new TransferStatus(in);
        }

        @Override
        public TransferStatus[] newArray(int size) {
            return new TransferStatus[size];
        }
    };
}
