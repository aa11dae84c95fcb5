package app.logo;

import android.util.Log;

import core.NoResult;

import elements.Element;

import functions.UnaryFunction;

import random.RandomSource;

import results.HandlerResult;

import tasks.TaskElement;

/**
 * One class serves several callbacks; kind selects which behaviour invoke runs.
 */
public final class CallbackHandler implements UnaryFunction {
    public final int kind;

    public CallbackHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 0:
                String candidate1 = (String) argument;
                // First sort key in MapRenderer.renderScene: 1 for secondary region codes, 0 for
                // the rest.
                return MapRenderer.secondaryRegionCodes.contains(candidate1) ? 1 : 0;
            case 1:
                String candidate0 = (String) argument;
                // Second sort key, the code itself, which breaks ties within each group.
                return candidate0;
            case 2:
                return RandomSource.DEFAULT.nextInt() + 65536;
            case 3:
                // Handler results are only logged on error; these kinds always return NoResult.
                Throwable thr3 = ((HandlerResult) argument).error;
                if (thr3 != null) {
                    Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: " + thr3);
                }
                return NoResult.INSTANCE;
            case 4:
                Throwable thr2 = ((HandlerResult) argument).error;
                if (thr2 != null) {
                    Log.e("IN_APP_PURCHASE", "onBillingServiceDisconnected handler error: " + thr2);
                }
                return NoResult.INSTANCE;
            case 5:
                Throwable thr1 = ((HandlerResult) argument).error;
                if (thr1 != null) {
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: " + thr1);
                }
                return NoResult.INSTANCE;
            default:
                Element evt = (Element) argument;
                // Passes the element through only if it is a TaskElement; any other element yields
                // null.
                return evt instanceof TaskElement ? (TaskElement) evt : null;
        }
    }
}
