package misadex.sdk.core.internal.activate.lifecycle;

/** Told when the host finishes; {@code clear} asks to take down what is shown. */
public interface OnFinishListener {
    void onFinish(boolean clear);
}
