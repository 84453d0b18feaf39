/*
 * Request base that carries an optional string body, sends it as UTF-8 bytes under a fixed JSON
 * content type, and passes each delivered response to a listener read under a lock. getPostBody
 * returns the same bytes as getBody.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public abstract class BodyRequest extends BaseRequest {

    public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    public final Object lock = new Object();
    public final String requestBody;
    public ResponseHandlers.Listener listener;

    public BodyRequest(int method, String url, String requestBody, ResponseHandlers.Listener listener, ResponseHandlers.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public void deliverResponse(Object response) {
        ResponseHandlers.Listener listener;
        // The listener is copied while holding the lock and called after releasing it, so the
        // callback never runs with the lock held.
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body returns null, not an empty array.
            if (requestBody == null)
                return null;
            return requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            Logger2.logError("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }


}
