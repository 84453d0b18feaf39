/*
 * Callback interface receiving start and stop notices and integer progress updates.
 */
package unnamed;

public interface StatusCallback {
    void onProgress(int i);

    void onStart();

    void onStop();
}
