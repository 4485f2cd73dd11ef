/*
 * Runnable that sends a GET to Network.baseUrl, stores the body through Network.storeResponse,
 * notifies LoginForm, then passes Network.response to the success listener. A non-200 status or an
 * IOException falls through to logging a localized error and calling the failure listener with
 * null. Either listener may be null.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import lib.Connector;

public final class HttpFetcher implements Runnable {
private final Listener onSuccess;
private final Listener onFailure;
HttpFetcher(Listener successHandler, Listener failureHandler) {
  this.onSuccess = successHandler;
  this.onFailure = failureHandler;
}

public final void run() {
  try {
    HttpConnection connection;
    // the timestamp keeps the request from being served from a cache
    (connection = (HttpConnection)Connector.open(new StringBuffer().append(Network.baseUrl).append("?").append(System.currentTimeMillis()).toString())).setRequestMethod("GET");
    connection.setRequestProperty("Content-Type", "//text plain");
    connection.setRequestProperty("Connection", "close");
    if (connection.getResponseCode() == 200) {
      String body = "";
      InputStream inputStream = connection.openInputStream();
      int contentLength;
      // When the length is unknown (-1) the body stays empty, but it is still stored and handled
      // as a success.
      if ((contentLength = (int)connection.getLength()) != -1) {
        byte[] bytes = new byte[contentLength];
        int offset = 0;
        // Reads until the declared length is filled or the stream ends early; after an early end,
        // the unread tail stays as zero bytes.
        while (offset < contentLength) {
          int count = inputStream.read(bytes, offset, contentLength - offset);
          if (count == -1) {
            break;
          }
          offset += count;
        }
        body = new String(bytes);
      }
      Network.storeResponse(body);
      LoginForm.onLoaded();
      if (this.onSuccess != null) {
        this.onSuccess.handle(Network.response);
      }
      return;
    }
  } catch (IOException exception) {}
  Game.logError(Strings.get(553));
  if (this.onFailure != null) {
    this.onFailure.handle(null);
  }
}
}
