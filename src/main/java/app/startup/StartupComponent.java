/*
 * The contract for components run at app start: dependencies() names the classes that must be
 * built first, and create(context) builds this component's result.
 */
package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A component that StartupInitializer creates once, after the components listed by
 * dependencies(). Implementations need a public no-argument constructor.
 */
public interface StartupComponent {

    /**
     * Classes of the StartupComponents that must be created first.
     */
    List dependencies();

    Object create(Context context);
}
