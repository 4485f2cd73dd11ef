/*
 * Fetches the text at Flow.baseUrl on the thread that calls run and hands it to Flow.setResponse.
 * It then notifies LoginScreen.onLoaded and calls the success callback with Flow.result. A non-200
 * reply or any IOException instead shows an error string and calls the failure callback with null;
 * either callback may be null and is then skipped.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

// Worker task that performs HTTP fetch in a background thread.
public final class HttpFetchTask implements Runnable {

    private final Callback onSuccess;
    private final Callback onFailure;

    HttpFetchTask(Callback onSuccess, Callback onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        try {
            // The current time in milliseconds is appended as the query, so successive requests
            // use different URLs.
            HttpConnection conn = (HttpConnection) Connector.open(
                new StringBuffer().append(Flow.baseUrl).append("?")
                    .append(System.currentTimeMillis()).toString());
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "//text plain");
            conn.setRequestProperty("Connection", "close");
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                String data = "";
                InputStream is = conn.openInputStream();
                // getLength gives -1 when the reply carries no length, which makes the loop read
                // until the stream ends.
                int len = (int) conn.getLength();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                // a single read may return only part of the body; one without a length is read to its end
                int off = 0;
                while (len == -1 || off < len) {
                    // Each read asks for no more than the bytes still owed, so a known length is
                    // never overrun; for example, len 1500 reads 1024 and then 476.
                    int n = is.read(chunk, 0, len == -1 ? chunk.length : Math.min(chunk.length, len - off));
                    // A stream that ends before len bytes stops the loop with whatever was read.
                    if (n < 0) break;
                    out.write(chunk, 0, n);
                    off += n;
                }
                data = new String(out.toByteArray());
                Flow.setResponse(data);
                LoginScreen.onLoaded();
                if (onSuccess != null) {
                    onSuccess.onEvent(Flow.result);
                }
                // Returning here keeps the failure path below from running after a success.
                return;
            }
        } catch (IOException e) {
            // fall through to failure handling
        }
        GameCore.showError(Strings.get(553));
        if (onFailure != null) {
            onFailure.onEvent(null);
        }
    }
}
