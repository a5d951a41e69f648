package app.util.base.model.service.api;

import android.app.Application;
import android.content.Context;

import app.util.base.model.classtable.listener.ActivityTracker;

/** The start-up service: runs the app's initialisers and reports when they are done. */
public interface AppExecutors2 {

    void onAppCreate(Application app);

    void initialize(Context context);

    void registerFinishListener(ActivityTracker listener);
}
