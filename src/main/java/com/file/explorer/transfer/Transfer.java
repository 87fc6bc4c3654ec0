package com.file.explorer.transfer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One transfer between two devices over TCP, run on its own thread, from either end.
 * <p>
 * The protocol: every packet is a type byte, a 4-byte big-endian length and that many bytes. The
 * sender connects and sends a JSON packet {"name": its device name, "count": items, "size": total
 * bytes}; then per item a JSON packet of its properties ({"type", "name", "size"}) and its "size"
 * bytes of content in binary packets of at most CHUNK_SIZE bytes. The receiver answers a success
 * packet once it has everything. Either end that fails sends an error packet with the message
 * before it closes, and an error packet received fails the transfer with that message.
 */
public class Transfer implements Runnable {
    public static final int PACKET_JSON = 0;
    public static final int PACKET_BINARY = 1;
    public static final int PACKET_ERROR = 2;
    public static final int PACKET_SUCCESS = 3;
    public static final int CHUNK_SIZE = 64 * 1024;
    public static final int CONNECT_TIMEOUT = 10000;

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public interface Listener {
        /**
         * Called on the transfer's thread with a copy of the status after each change.
         */
        void onStatusChanged(Transfer transfer, TransferStatus status);
    }

    private final TransferStatus status;
    private final Listener listener;
    private final Device device;
    private final String localName;
    private final List<Item> items;
    private final File directory;
    private volatile Socket socket;
    private volatile boolean stopped;
    private DataInputStream input;
    private DataOutputStream output;

    /**
     * A transfer that sends items to device, naming this device localName.
     */
    public Transfer(Device device, String localName, List<Item> items, Listener listener) {
        this.status = new TransferStatus(sNextId.getAndIncrement(), device.getName(), TransferStatus.State.Connecting);
        this.device = device;
        this.localName = localName;
        this.items = items;
        this.directory = null;
        this.listener = listener;
    }

    /**
     * A transfer that receives items over an accepted socket into directory.
     */
    public Transfer(Socket socket, File directory, Listener listener) {
        this.status = new TransferStatus(sNextId.getAndIncrement(), "", TransferStatus.State.Connecting);
        this.socket = socket;
        this.device = null;
        this.localName = null;
        this.items = null;
        this.directory = directory;
        this.listener = listener;
    }

    public int getId() {
        return status.id;
    }

    public TransferStatus getStatus() {
        synchronized (status) {
            return new TransferStatus(status);
        }
    }

    public boolean isFinished() {
        TransferStatus.State state = getStatus().state;
        return state == TransferStatus.State.Succeeded || state == TransferStatus.State.Failed;
    }

    /**
     * Ends a running transfer: it fails with "Stopped".
     */
    public void stop() {
        stopped = true;
        closeSocket();
    }

    @Override
    public void run() {
        notifyStatus();
        try {
            if (device != null) {
                socket = new Socket();
                if (stopped) {
                    throw new IOException("Stopped");
                }
                socket.connect(new InetSocketAddress(device.getAddress(), device.getPort()), CONNECT_TIMEOUT);
            }
            input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            update(TransferStatus.State.Transferring, null);
            if (device != null) {
                send();
            } else {
                receive();
            }
            update(TransferStatus.State.Succeeded, null);
        } catch (IOException | JSONException e) {
            String message = stopped ? "Stopped" : e.getMessage();
            sendError(message);
            update(TransferStatus.State.Failed, message);
        } finally {
            closeSocket();
        }
    }

    private void send() throws IOException, JSONException {
        long total = 0;
        for (Item item : items) {
            total += item.getLongProperty("size", true);
        }
        synchronized (status) {
            status.bytesTotal = total;
        }
        JSONObject header = new JSONObject();
        header.put("name", localName);
        header.put("count", items.size());
        header.put("size", total);
        writeJson(header);

        byte[] buffer = new byte[CHUNK_SIZE];
        for (Item item : items) {
            writeJson(new JSONObject(item.getProperties()));
            long size = item.getLongProperty("size", true);
            item.open(Item.Mode.Read);
            try {
                long sent = 0;
                while (sent < size) {
                    int count = item.read(buffer);
                    if (count <= 0) {
                        throw new IOException("\"" + item.getStringProperty("name", false) + "\" ended early");
                    }
                    count = (int) Math.min(count, size - sent);
                    writePacket(PACKET_BINARY, buffer, count);
                    sent += count;
                    addProgress(count);
                }
            } finally {
                item.close();
            }
        }
        output.flush();
        int type = readPacket(0).type;
        if (type != PACKET_SUCCESS) {
            throw new IOException("Unexpected packet " + type);
        }
    }

    private void receive() throws IOException, JSONException {
        JSONObject header = readJson();
        int count = header.getInt("count");
        synchronized (status) {
            status.name = header.getString("name");
            status.bytesTotal = header.getLong("size");
        }
        notifyStatus();

        for (int i = 0; i < count; i++) {
            JSONObject json = readJson();
            Map<String, Object> properties = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(key, json.get(key));
            }
            Item item = FileItem.TYPE_FILE.equals(properties.get("type"))
                    ? new FileItem(directory, properties) : new UrlItem(properties);
            long size = item.getLongProperty("size", true);
            item.open(Item.Mode.Write);
            try {
                long received = 0;
                while (received < size) {
                    Packet packet = readPacket(CHUNK_SIZE);
                    if (packet.type != PACKET_BINARY || received + packet.data.length > size) {
                        throw new IOException("Unexpected packet " + packet.type);
                    }
                    item.write(packet.data);
                    received += packet.data.length;
                    addProgress(packet.data.length);
                }
            } finally {
                item.close();
            }
        }
        writePacket(PACKET_SUCCESS, new byte[0], 0);
        output.flush();
    }

    private static final class Packet {
        final int type;
        final byte[] data;

        Packet(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Reads the next packet; an error packet throws its message. A binary packet longer than
     * maxBinary (0 for none allowed) or a JSON packet longer than CHUNK_SIZE is refused.
     */
    private Packet readPacket(int maxBinary) throws IOException {
        int type = input.readUnsignedByte();
        int length = input.readInt();
        int max = type == PACKET_BINARY ? maxBinary : CHUNK_SIZE;
        if (length < 0 || length > max) {
            throw new IOException("Packet of " + length + " bytes refused");
        }
        byte[] data = new byte[length];
        input.readFully(data);
        if (type == PACKET_ERROR) {
            throw new IOException(new String(data, StandardCharsets.UTF_8));
        }
        return new Packet(type, data);
    }

    private JSONObject readJson() throws IOException, JSONException {
        Packet packet = readPacket(0);
        if (packet.type != PACKET_JSON) {
            throw new IOException("Unexpected packet " + packet.type);
        }
        return new JSONObject(new String(packet.data, StandardCharsets.UTF_8));
    }

    private void writeJson(JSONObject json) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        writePacket(PACKET_JSON, data, data.length);
    }

    private void writePacket(int type, byte[] data, int length) throws IOException {
        output.writeByte(type);
        output.writeInt(length);
        output.write(data, 0, length);
    }

    /**
     * Tells the other end why this one fails, when the connection still takes it.
     */
    private void sendError(String message) {
        if (output == null || stopped) {
            return;
        }
        try {
            byte[] data = String.valueOf(message).getBytes(StandardCharsets.UTF_8);
            writePacket(PACKET_ERROR, data, data.length);
            output.flush();
        } catch (IOException ignored) {
            // The connection is gone too.
        }
    }

    private void addProgress(int count) {
        boolean changed;
        synchronized (status) {
            int before = status.getProgress();
            status.bytesTransferred += count;
            changed = status.getProgress() != before;
        }
        if (changed) {
            notifyStatus();
        }
    }

    private void update(TransferStatus.State state, String error) {
        synchronized (status) {
            status.state = state;
            status.error = error;
        }
        notifyStatus();
    }

    private void notifyStatus() {
        listener.onStatusChanged(this, getStatus());
    }

    private void closeSocket() {
        Socket current = socket;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
                // Closing is all that is left to do.
            }
        }
    }
}
