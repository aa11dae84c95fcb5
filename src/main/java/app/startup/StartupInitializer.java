/*
 * Keeps one shared instance that turns matching metadata entries into StartupComponent classes and
 * creates each one once, dependencies first. discoverInitializers collects the classes and hands
 * each to initializeWithDependencies. That method recurses depth-first through dependencies(),
 * uses an in-progress set to catch cycles, and stores every create() result in results so repeated
 * requests reuse it.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import art.megainet.map.R;

import errors.InitializationFailure;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tracing.TraceHelper;

/**
 * Discovers initializers declared in the manifest metadata and runs them
 * in dependency order.
 */
public final class StartupInitializer {

    /**
     * Guards singleton creation. The volatile instance lets the double-checked test in getInstance
     * see a fully built object.
     */
    public static final Object lock = new Object();
    public static volatile StartupInitializer instance;

    public final Context context;
    public final HashSet<Class<?>> discovered;
    public final HashMap<Class<?>, Object> results;

    public StartupInitializer(Context context) {
        // The singleton keeps the application context, not the caller's context.
        this.context = context.getApplicationContext();
        discovered = new HashSet<>();
        results = new HashMap<>();
    }

    public static StartupInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverInitializers(Bundle metadata) {
        String expectedValue = context.getString(R.string.androidx_startup);

        if (metadata != null) {
            // One in-progress set is shared by every root. Entries leave it once created, so it
            // holds only the chain being built.
            final HashSet<Class<?>> dependencies = new HashSet<>();
            try {
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    if (expectedValue.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        // Matching keys that are not StartupComponent subtypes are skipped, while
                        // an unknown class name aborts discovery with InitializationFailure.
                        if (StartupComponent.class.isAssignableFrom(clazz)) {
                            discovered.add(clazz);
                        }
                    }
                }
                for (Class<?> component : discovered) {
                    initializeWithDependencies(component, dependencies);
                }
            } catch (ClassNotFoundException exception) {
                throw new InitializationFailure(exception);
            }
        }
    }

    /**
     * Example: A depends on B and B depends on A. A and B are both in progress when A is reached
     * again, so a cycle is reported. When nested, the cycle is wrapped in InitializationFailure by
     * the caller's catch.
     */
    public final void initializeWithDependencies(Class<?> component, HashSet<Class<?>> initializing) {
        HashMap<Class<?>, Object> initialized = results;
        boolean traceEnabled = TraceHelper.isEnabled();

        try {
            if (traceEnabled) {
                Trace.beginSection(TraceHelper.sectionLabel(component.getSimpleName()));
            }

            if (initializing.contains(component)) {
                throw new IllegalStateException(
                        "Cannot initialize " + component.getName() + ". Cycle detected."
                );
            }

            // Components already created are skipped, so shared dependencies and repeated roots
            // run once.
            if (!initialized.containsKey(component)) {
                initializing.add(component);

                try {
                    // The class needs an accessible no-argument constructor. A failure here, in
                    // dependencies or in create is wrapped in InitializationFailure.
                    StartupComponent initializer = (StartupComponent) component.getDeclaredConstructor().newInstance();

                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<?> dependency : (List<Class<?>>) dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                initializeWithDependencies(dependency, initializing);
                            }
                        }
                    }

                    Object created = initializer.create(context);

                    // The component leaves the in-progress set only after create succeeds, so on
                    // failure it stays in the set.
                    initializing.remove(component);

                    initialized.put(component, created);
                } catch (Throwable throwable) {
                    throw new InitializationFailure(throwable);
                }
            }
        } finally {
            Trace.endSection();
        }
    }
}
