/*
 * Startup component with no dependencies. Its create opens the private androidx.work.workdb
 * database and returns it in a WorkManagerCore, with a fresh WorkProcessor and an empty scheduler
 * list. StartupInitializer stores that core under this class.
 */
package workimpl;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import app.startup.StartupComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Named in the manifest; builds the app's WorkManagerCore at startup.
 */
public final class WorkManagerInitializer implements StartupComponent {

    @Override
    public List dependencies() {
        return Collections.emptyList();
    }

    @Override
    public Object create(Context context) {
        WorkDatabase database = new WorkDatabase(context.openOrCreateDatabase("androidx.work.workdb", Context.MODE_PRIVATE, null));
        return new WorkManagerCore(database, new WorkProcessor(), new ArrayList());
    }
}
