/*
 * Drives StartupInitializer in two ways: through its content provider, and through
 * discoverInitializers with hand-made metadata. Small StartupComponents record the order in which
 * they are created in the static created list. Because created and StartupInitializer.instance are
 * static, each test resets the one it checks before using it.
 */
package app.startup;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import errors.InitializationFailure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import workimpl.WorkManagerCore;
import workimpl.WorkManagerInitializer;

@RunWith(RobolectricTestRunner.class)
public class StartupInitializerTest {
    static final List<Class<?>> created = new ArrayList<>();

    /**
     * Records its concrete class on each create and returns its simple name, so subclasses reveal
     * both the creation order and the stored result.
     */
    public static class Base implements StartupComponent {
        public List dependencies() {
            return Collections.emptyList();
        }

        public Object create(Context context) {
            created.add(getClass());
            return getClass().getSimpleName();
        }
    }

    public static class NeedsBase extends Base {
        public List dependencies() {
            return Arrays.asList(Base.class);
        }
    }

    /**
     * CycleA and CycleB name each other as dependencies, which discoverInitializers must reject.
     */
    public static class CycleA extends Base {
        public List dependencies() {
            return Arrays.asList(CycleB.class);
        }
    }

    public static class CycleB extends Base {
        public List dependencies() {
            return Arrays.asList(CycleA.class);
        }
    }

    @Test
    public void providerCreatesWorkManagerOnce() {
        // Cleared first so that the provider builds a new initializer instead of reusing one left
        // by another test.
        StartupInitializer.instance = null;
        Robolectric.setupContentProvider(StartupProvider.class);
        StartupInitializer startup = StartupInitializer.instance;
        Object core = startup.results.get(WorkManagerInitializer.class);
        assertTrue(core instanceof WorkManagerCore);
        // A second provider start must reuse the stored WorkManagerCore rather than build another,
        // and it leaves exactly one result.
        Robolectric.setupContentProvider(StartupProvider.class);
        assertSame(core, startup.results.get(WorkManagerInitializer.class));
        assertEquals(1, startup.results.size());
    }

    /**
     * Turns name/value pairs into provider metadata; the value androidx.startup marks an entry as
     * an initializer.
     */
    static StartupInitializer discover(String... pairs) {
        Bundle metadata = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            metadata.putString(pairs[i], pairs[i + 1]);
        }
        StartupInitializer startup = new StartupInitializer(RuntimeEnvironment.getApplication());
        startup.discoverInitializers(metadata);
        return startup;
    }

    @Test
    public void dependenciesFirstAndOnceOthersPassedOver() {
        created.clear();
        // Base is both listed and a dependency of NeedsBase, yet it is created only once and
        // first. java.lang.String carries the right value but is no StartupComponent. no.such.Type
        // is never loaded because its value differs.
        StartupInitializer startup = discover(NeedsBase.class.getName(), "androidx.startup",
                Base.class.getName(), "androidx.startup", "java.lang.String", "androidx.startup",
                "no.such.Type", "other");
        assertEquals(Arrays.asList(Base.class, NeedsBase.class), created);
        assertEquals("NeedsBase", startup.results.get(NeedsBase.class));
        assertEquals(2, startup.results.size());
    }

    @Test
    public void cycleAndUnknownClassFail() {
        InitializationFailure e = assertThrows(InitializationFailure.class,
                () -> discover(CycleA.class.getName(), "androidx.startup"));
        // The cycle message sits two causes deep inside the InitializationFailure.
        assertTrue(e.getCause().getCause().getMessage().endsWith("Cycle detected."));
        e = assertThrows(InitializationFailure.class, () -> discover("no.such.Type", "androidx.startup"));
        assertTrue(e.getCause() instanceof ClassNotFoundException);
    }
}
