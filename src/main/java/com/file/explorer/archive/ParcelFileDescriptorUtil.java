/*
 * Bridges Java streams and Android pipes. streamToPipe returns the read end of a new pipe while a
 * daemon TransferThread copies the given InputStream into the write end. pipeToStream returns the
 * write end while the thread copies whatever arrives into the given OutputStream. Each call
 * creates its own pipe and thread, and the thread closes both of its streams when the copy ends.
 * If the copy fails, the thread closes its pipe end with an error message so the caller's end can
 * see the failure.
 */
package com.file.explorer.archive;

import android.os.ParcelFileDescriptor;

import androidx.arch.utils.base.IOUtils;

import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ParcelFileDescriptorUtil {

    public static final int BUFFER_SIZE = 4096;

    /**
     * Returns the number of bytes copied, or -1 when that number exceeds Integer.MAX_VALUE; the
     * bytes are still written in full, so a 3 GB stream is copied entirely and then reported as
     * -1.
     */
    public static int copyToInt(InputStream input,
            OutputStream output) throws IOException {
        long count = copy(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copy(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long count = 0;
        int n = 0;
        // Only -1 from read ends the loop; the copy blocks until the input ends and leaves both
        // streams open.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static ParcelFileDescriptor[] createPipe() throws IOException {
        // A reliable pipe lets the reading side tell a normal close from closeWithError, which
        // TransferThread uses; index 0 is the read end and index 1 the write end.
        return ParcelFileDescriptor.createReliablePipe();
    }

    /**
     * Checked exceptions from flush are swallowed, but runtime exceptions are rethrown to the
     * caller.
     */
    public static void flushQuietly(Flushable f) {
        try {
            if (f != null) f.flush();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    public static ParcelFileDescriptor streamToPipe(final InputStream in) throws IOException {
        final ParcelFileDescriptor[] pfd = createPipe();
        final OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pfd[1]);
        TransferThread transferThread = new TransferThread(in, out);
        // The peer is the end this thread writes to, so an error close reaches the read end
        // returned to the caller.
        transferThread.peer = pfd[1];
        transferThread.start();
        return pfd[0];
    }

    public static ParcelFileDescriptor pipeToStream(final OutputStream out) throws IOException {
        final ParcelFileDescriptor[] pfd = createPipe();
        final InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pfd[0]);
        TransferThread transferThread = new TransferThread(in, out);
        // Here the peer is the read end this thread consumes, so a failed copy is reported back to
        // whoever writes into the returned end.
        transferThread.peer = pfd[0];
        transferThread.start();
        return pfd[1];
    }

    public static class TransferThread extends Thread {
        public final InputStream in;
        public final OutputStream out;
        /**
         * Set by the factory methods after construction; when it stays null, a failed copy only
         * closes the streams, with no error status.
         */
        private ParcelFileDescriptor peer;

        public TransferThread(InputStream in, OutputStream out) {
            super("ParcelFileDescriptor Transfer Thread");
            this.in = in;
            this.out = out;
            // As a daemon thread, a transfer blocked on a pipe does not keep the JVM from exiting.
            setDaemon(true);
        }

        @Override
        public void run() {
            // Copy errors close our pipe end with an error status so the peer sees a failure; the
            // finally block still flushes and closes both ends, which signals end of stream.
            try {
                ParcelFileDescriptorUtil.copyToInt(in, out);
            } catch (Exception e) {
                if (peer != null) {
                    try {
                        // String.valueOf turns a null exception message into the text "null" so
                        // closeWithError always gets a string.
                        peer.closeWithError(String.valueOf(e.getMessage()));
                    } catch (IOException ignored) {
                    }
                }
            } finally {
                flushQuietly(out);
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        }
    }
}
