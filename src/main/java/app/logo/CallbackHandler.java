/*
 * Packs seven unrelated one-argument callbacks into one class, and the kind given to the
 * constructor picks which one runs. Kind 0 maps a region code to 1 when MapRenderer's secondary
 * set holds it and to 0 otherwise. Kind 1 returns its string unchanged, and
 * MapRenderer.renderScene uses kinds 0 and 1 as sort keys. Kind 2 returns a random int shifted up
 * by 65536. Kinds 3 to 5 log a billing handler's error, if one is set, and return NoResult. Any
 * other kind narrows an Element to TaskElement.
 */
package app.logo;

import android.util.Log;

import core.NoResult;

import elements.Element;

import functions.UnaryFunction;

import random.RandomSource;

import results.HandlerResult;

import tasks.TaskElement;

public final class CallbackHandler implements UnaryFunction {
    public final int kind;

    public CallbackHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 0:
                String regionCode = (String) argument;
                // The result is boxed as an Integer key, so codes in the set differ from all
                // others only in this first key.
                return MapRenderer.secondaryRegionCodes.contains(regionCode) ? 1 : 0;
            case 1:
                return (String) argument;
            case 2:
                return RandomSource.DEFAULT.nextInt() + 65536;
            case 3:
                Throwable alternativeBillingError = ((HandlerResult) argument).error;
                if (alternativeBillingError != null) {
                    Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: " + alternativeBillingError);
                }
                return NoResult.INSTANCE;
            case 4:
                Throwable disconnectError = ((HandlerResult) argument).error;
                if (disconnectError != null) {
                    Log.e("IN_APP_PURCHASE", "onBillingServiceDisconnected handler error: " + disconnectError);
                }
                return NoResult.INSTANCE;
            case 5:
                Throwable purchaseUpdateError = ((HandlerResult) argument).error;
                if (purchaseUpdateError != null) {
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: " + purchaseUpdateError);
                }
                return NoResult.INSTANCE;
            default:
                Element element = (Element) argument;
                // Returns null rather than throwing when the element is some other Element
                // subtype.
                return element instanceof TaskElement ? (TaskElement) element : null;
        }
    }
}
