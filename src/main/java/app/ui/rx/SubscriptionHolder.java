/*
 * Collects RxJava disposables next to a status callback, so that one call can drop the callback
 * and dispose of each subscription still live.
 */
package app.ui.rx;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;

public class SubscriptionHolder {

    public StatusCallback listener;
    public LinkedList<Disposable> disposables = new LinkedList<>();

    public SubscriptionHolder(StatusCallback listener) {
        this.listener = listener;
    }

    public void disposeAll() {
        this.listener = null;
        // poll removes the head, so the list shrinks as the loop runs; taking the size first gives
        // one pass per original item, e.g. three items, three polls, empty list.
        for (int i = 0, count = disposables.size(); i < count; ++i) {
            Disposable poll = disposables.poll();
            if (poll != null && !poll.isDisposed()) {
                poll.dispose();
            }
        }
    }
}
