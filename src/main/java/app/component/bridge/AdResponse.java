package app.component.bridge;

/** Base of the bridge's steps: {@link #init()} runs as each one is built. */
public abstract class AdResponse {

    public void init() {
    }
}
