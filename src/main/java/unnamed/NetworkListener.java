/*
 * Receives NetRequest outcomes: a NetResponse, a NetResponse paired with a Runnable, or a Volley
 * error.
 */
package unnamed;

import com.android.volley.VolleyError;

/**
 * Interface for network listener.
 */
public interface NetworkListener {

    void onResponse(NetRequest request, NetResponse response);
    void onResponseThen(NetRequest request, NetResponse response, Runnable onDone);
    void onError(NetRequest request, VolleyError error);

}
