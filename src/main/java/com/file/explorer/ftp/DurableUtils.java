/*
 * Turns Durable objects into byte arrays and back, and carries those bytes inside Android Parcels.
 * The read side always calls reset before readFrom, so fields missing from the data never keep old
 * values, and it resets again if reading fails. The OrNull variants turn IOException into null,
 * while the parcel variants rethrow it as BadParcelableException. The nullable-string helpers give
 * Durable implementations a marker-byte encoding for optional text.
 */
package com.file.explorer.ftp;

import android.os.BadParcelableException;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DurableUtils {
    // A leading marker byte tells whether a string follows
    public static String readNullableString(DataInputStream stream) throws IOException {
        String v;
        // Any non-zero marker, including the -1 that read returns at end of stream, leads to
        // readUTF, which then throws EOFException if no data follows.
        if (stream.read() != 0) {
            v = stream.readUTF();
        } else {
            v = null;
        }
        return v;
    }

    public static void writeNullableString(DataOutputStream stream, String value) throws IOException {
        if (value != null) {
            stream.write(1);
            stream.writeUTF(value);
        } else {
            stream.write(0);
        }
    }

    public static <D extends Durable> D fromBytes(byte[] data, D result) throws IOException {
        if (data == null) {
            throw new IOException("Missing data");
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        result.reset();
        try {
            result.readFrom(new DataInputStream(bais));
        } catch (IOException e) {
            result.reset();
            throw e;
        }
        return result;
    }

    public static <D extends Durable> D fromBytesOrNull(byte[] data, D result) {
        try {
            return fromBytes(data, result);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * If the parcel holds no byte array, the missing-data IOException from fromBytes surfaces here
     * as BadParcelableException.
     */
    public static <D extends Durable> D readFromParcel(Parcel source, D result) {
        try {
            return DurableUtils.fromBytes(source.createByteArray(), result);
        } catch (IOException e) {
            throw new BadParcelableException(e);
        }
    }

    public static <D extends Durable> byte[] toBytes(D value) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        value.writeTo(daos);
        return baos.toByteArray();
    }
    public static <D extends Durable> byte[] toBytesOrNull(D value) {
        try {
            return toBytes(value);
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Writes a single byte array, so readFromParcel must read it back at the same position in the
     * parcel.
     */
    public static <D extends Durable> void writeToParcel(Parcel dest, D value) {
        try {
            dest.writeByteArray(DurableUtils.toBytes(value));
        } catch (IOException e) {
            throw new BadParcelableException(e);
        }
    }
}
