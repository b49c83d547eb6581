package app.ui.rx;

/**
 * Receives network errors, tagged data updates and error reports.
 */
public interface StatusCallback {

    void onNetworkError(int type);

    void onDataChanged(int tag, Object value);

    void onErrorReported(int tag, String message, int code);
}
