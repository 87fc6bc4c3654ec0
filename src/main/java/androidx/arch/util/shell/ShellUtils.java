package androidx.arch.util.shell;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a command in a shell ("sh", or "su" for root) and collects its exit code and output.
 */
public final class ShellUtils {
    private ShellUtils() {
    }

    public static final class CommandResult {
        public final int result;
        public final String successMsg;
        public final String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * The exit code is -1 when the shell could not be started or was interrupted.
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                os.write(command.getBytes());
                os.writeBytes("\nexit\n");
                os.flush();
            }
            final Process p = process;
            FutureTask<String> errTask = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws IOException {
                    return read(new BufferedReader(new InputStreamReader(p.getErrorStream())));
                }
            });
            new Thread(errTask).start();
            String out = read(new BufferedReader(new InputStreamReader(process.getInputStream())));
            String err;
            try {
                err = errTask.get();
            } catch (ExecutionException e) {
                Throwable c = e.getCause();
                if (c instanceof IOException) {
                    throw (IOException) c;
                }
                throw new IOException(c);
            }
            return new CommandResult(process.waitFor(), out, err);
        } catch (IOException e) {
            return new CommandResult(-1, null, e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new CommandResult(-1, null, e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String read(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = reader) {
            String line;
            while ((line = r.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
