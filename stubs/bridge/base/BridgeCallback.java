package bridge.base;

/**
 * Stand-in for the host bridge's callback: the host asks the caller for values by method name.
 */
public interface BridgeCallback {
    Object on(String method, Object... args);
}
