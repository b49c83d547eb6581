/*
 * Adapts an RxJava Consumer to a typed onError method by casting what accept receives to
 * Throwable.
 */
package app.net.callback;

import io.reactivex.functions.Consumer;

public abstract class ErrorCallback implements Consumer {
    public abstract void onError(Throwable t);

    @Override
    public void accept(Object t) throws Exception {
        onError((Throwable) t);
    }
}
