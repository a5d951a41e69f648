package app.common.util.system.common;

/** Base of the static utility classes. */
public class BaseUtils {
}
