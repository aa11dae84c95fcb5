/*
 * Uses the content provider lifecycle to run startup work. The system creates the provider when
 * the process starts, and onCreate reads this provider's own manifest meta-data and hands it to
 * StartupInitializer for discovery. The query and change methods are inert and return null or
 * zero.
 */
package app.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import errors.InitializationFailure;

/**
 * Created by the system when the app's process starts; hands its own manifest meta-data to
 * StartupInitializer. It serves no data.
 */
public final class StartupProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        try {
            // Looks up this provider's own manifest entry; without GET_META_DATA the returned
            // metaData would be null.
            ComponentName component = new ComponentName(context, StartupProvider.class);
            StartupInitializer.getInstance(context).discoverInitializers(context.getPackageManager()
                    .getProviderInfo(component, PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException exception) {
            // Not finding its own entry is treated as fatal: the checked exception is rethrown
            // unchecked, so process start fails instead of going on half set up.
            throw new InitializationFailure(exception);
        }
        // Returning true tells the system the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
