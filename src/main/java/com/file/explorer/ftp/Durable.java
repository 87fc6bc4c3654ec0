/*
 * Contract for objects that clear themselves and round-trip their state through data streams.
 */
package com.file.explorer.ftp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Durable {
    void readFrom(DataInputStream stream) throws IOException;
    void reset();
    void writeTo(DataOutputStream stream) throws IOException;
}
