package app.reflect.classtable.lib;

/** A library service that the service locator hands out to {@code classtable.AdResponse}. */
public interface AppExecutors2 {
}
