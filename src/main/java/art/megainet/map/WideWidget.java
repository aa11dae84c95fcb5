/*
 * Widget provider for the wide widget; on update it disregards appWidgetIds and calls
 * WidgetSupport.updateAllWidgets, so every placed widget is redrawn together.
 */
package art.megainet.map;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.widget.WidgetSupport;

/**
 * Home-screen widget; every update rebuilds all placed widgets.
 */
public class WideWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetSupport.updateAllWidgets(context);
    }
}
