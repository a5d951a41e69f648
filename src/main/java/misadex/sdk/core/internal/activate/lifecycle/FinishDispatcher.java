package misadex.sdk.core.internal.activate.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes the host's finish signal to the registered listeners; a clearing finish also forgets them. */
public final class FinishDispatcher {

    private static final FinishDispatcher INSTANCE = new FinishDispatcher();

    private final List<OnFinishListener> listeners = new CopyOnWriteArrayList<>();

    public static FinishDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(OnFinishListener listener) {
        listeners.add(listener);
    }

    public void finish(boolean clear) {
        for (OnFinishListener listener : listeners) {
            listener.onFinish(clear);
        }
        if (clear) {
            listeners.clear();
        }
    }
}
