package com.file.explorer.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A device that receives transfers, as network service discovery resolved it.
 */
public class Device implements Parcelable {
    public final String name;
    public final String uuid;
    public final InetAddress address;
    public final int port;

    public Device(String name, String uuid, InetAddress address, int port) {
        this.name = name;
        this.uuid = uuid;
        this.address = address;
        this.port = port;
    }

    protected Device(Parcel in) {
        name = in.readString();
        uuid = in.readString();
        InetAddress readAddress;
        try {
            readAddress = InetAddress.getByAddress(in.createByteArray());
        } catch (UnknownHostException e) {
            readAddress = null;
        }
        address = readAddress;
        port = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uuid);
        dest.writeByteArray(address.getAddress());
        dest.writeInt(port);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
