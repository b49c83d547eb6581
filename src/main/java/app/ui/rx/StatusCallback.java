package app.ui.rx;

/**
 * Receives state changes, tagged data updates and error reports.
 */
public interface StatusCallback {

    void onStateChanged(int state);

    void onDataChanged(int tag, Object value);

    void onErrorReported(int errno, String errmsg, int resid);
}
