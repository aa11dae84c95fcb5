package app.widget;

import static android.Manifest.permission.*;
import static app.widget.WidgetSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.util.TypedValue;
import api.*;
import art.megainet.map.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.*;
import connection.*;
import fonts.*;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import proto.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class PlayCompatTest {
    final Application c = RuntimeEnvironment.getApplication();
    final List<Typeface> fonts = new ArrayList<>();

    class Support extends WidgetSupport {
        public void onFontLoaded(Typeface t) {
            fonts.add(t);
        }
    }

    int receiverFlags() {
        registerReceiverCompat(c, new BroadcastReceiver() {
            public void onReceive(Context x, Intent i) {}
        }, new IntentFilter("x"));
        var all = shadowOf(c).getRegisteredReceivers();
        return all.get(all.size() - 1).flags;
    }

    static void ints(Parcel p, int... v) {
        for (int x : v) assertEquals(x, p.readInt());
    }

    static void field(Parcel p, int id, Runnable read) {
        ints(p, id | 0xffff0000);
        int end = p.readInt() + p.dataPosition();
        read.run();
        assertEquals(end, p.dataPosition());
    }

    @Test
    public void buildClient() {
        ApiClient client = new ApiClient() {};
        ConnectionBridge cb = new ConnectionBridge();
        WidgetSupport w = new Support() {
            public ApiClient buildClientInternal(Context x, Looper l, settings.ClientConfig s, Object o,
                    ConnectionBridge a, ConnectionBridge f) {
                return a == cb && f == cb ? client : null;
            }
        };
        assertSame(client, w.buildClient(c, null, null, null, cb, cb));
        assertThrows(ClassCastException.class, () -> w.buildClient(c, null, null, null, new ConnectedCallbacks() {}, cb));
        assertThrows(UnsupportedOperationException.class, () -> new Support().buildClient(c, null, null, null, cb, cb));
    }

    @Test
    public void completesTask() {
        TaskSource ok = new TaskSource(), failed = new TaskSource(), res = new TaskSource();
        completeTask(new Status(0, null), "r", ok);
        completeTask(new Status(8, null), "r", failed);
        completeTask(new Status(6, PendingIntent.getActivity(c, 0, new Intent(), 1 << 26)), "r", res);
        assertEquals("r", ok.result);
        assertEquals(ServiceException.class, failed.exception.getClass());
        assertTrue(res.exception instanceof ResolvableException);
    }

    @Test
    public void parcelWriters() {
        Parcel p = Parcel.obtain();
        Binder binder = new Binder();
        writeStringField(p, 2, "hi");
        writeBundleField(p, 3, Bundle.EMPTY);
        writeBinderField(p, 4, binder);
        writeParcelableField(p, 5, new Point(1, 2), 0);
        writeParcelableArrayField(p, 6, new Point[]{new Point(3, 4), null}, 0);
        writeParcelableListField(p, 7, asList(null, new Point(5, 6)));
        writeIntPair(p, 3, 5);
        p.setDataPosition(0);
        field(p, 2, () -> assertEquals("hi", p.readString()));
        field(p, 3, () -> assertEquals(0, p.readBundle().size()));
        field(p, 4, () -> assertSame(binder, p.readStrongBinder()));
        field(p, 5, () -> ints(p, 1, 2));
        field(p, 6, () -> ints(p, 2, 8, 3, 4, 0));
        field(p, 7, () -> ints(p, 2, 0, 8, 5, 6));
        ints(p, 0x00050003);
    }

    @Test
    public void fontFiles() throws Exception {
        int font = R.font.unbounded_bold;
        File f = createTempFontFile(c), g = createTempFontFile(c);
        assertNotEquals(f, g);
        assertTrue(copyStreamToFile(f, new ByteArrayInputStream("new".getBytes())));
        assertEquals(3, f.length());
        assertEquals('w', mapUriToBuffer(c, Uri.fromFile(f)).get(2));
        assertTrue(copyRawResourceToFile(g, c.getResources(), font));
        assertEquals(c.getResources().openRawResource(font).available(), g.length());
        f.delete();
        g.delete();
        Support cb = new Support();
        Typeface t = FontLoader.loadFont(c, font, new TypedValue(), 0, cb, false);
        assertNull(FontLoader.loadFont(c, 0, new TypedValue(), 0, cb, false));
        assertEquals(asList(t), fonts);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(t, null), fonts);
        assertEquals(0, c.getCacheDir().list().length);
    }

    @Test
    public void platformHelpers() {
        shadowOf(c).grantPermissions(CAMERA);
        assertEquals(0, checkPermissionGranted(c, CAMERA));
        assertEquals(Context.RECEIVER_EXPORTED, receiverFlags());
        var window = ShadowWindow.create(c);
        setImmersiveMode(window, false);
        assertFalse(((ShadowPhoneWindow) Shadow.extract(window)).getDecorFitsSystemWindows());
        assertTrue(isUserUnlocked2(c));
        shadowOf(c.getSystemService(UserManager.class)).setUserUnlocked(false);
        assertFalse(isUserUnlocked2(c));
    }

    @Test
    public void postNotificationsBelowApi33() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertEquals(0, checkPermissionGranted(c, POST_NOTIFICATIONS));
            shadowOf(c.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
            assertEquals(-1, checkPermissionGranted(c, POST_NOTIFICATIONS));
            assertEquals(0, receiverFlags());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void generatedPlugins() {
        FlutterEngine engine = new FlutterEngine();
        registerGeneratedPlugins(engine);
        assertEquals(asList(GeneratedPluginRegistrant.class), engine.registrants);
        registerGeneratedPlugins(null);
        var logs = ShadowLog.getLogsForTag("GeneratedPluginsRegister");
        assertEquals(2, logs.size());
        assertNotNull(logs.get(1).throwable);
    }

    final k1 s = new k1();
    final v2_2 u = v2_2.b();
    final l2_2 sc = new l2_2();

    static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    static String bad(ThrowingRunnable r) {
        return assertThrows(ProtoParseException.class, r).getMessage();
    }

    @Test
    public void decodesNumbersAndBytes() {
        assertEquals(2, readVarint32(b(0xAC, 2), 0, s));
        assertEquals(300, s.a);
        assertEquals(10, readVarint32(b(-1, -1, -1, -1, -1, -1, -1, -1, -1, 1), 0, s));
        assertEquals(-1, s.a);
        assertEquals(6, readVarint64(b(0x80, 0x80, 0x80, 0x80, 0x80, 1), 0, s));
        assertEquals(1L << 35, s.b);
        assertEquals(0x04030201, readFixed32(1, b(0, 1, 2, 3, 4)));
        assertEquals(0x8000000000000001L, readFixed64(0, b(1, 0, 0, 0, 0, 0, 0, 0x80)));
        assertEquals(3, readBytesField(b(2, 'a', 'b'), 0, s));
        assertArrayEquals(b('a', 'b'), ((n1_2) s.c).toByteArray());
        assertEquals(1, readBytesField(b(0), 0, s));
        assertSame(n1_2.i, s.c);
        x1_2 list = new x1_2();
        assertEquals(3, readRepeatedVarints(8, b(1, 8, 2, 16, 3), 0, 5, list, s));
        assertEquals(4, readPackedInts(b(3, 5, 0xAC, 2), 0, list, s));
        assertEquals(asList(1, 2, 5, 300), list);
    }

    @Test
    public void decodesMessagesAndGroups() {
        // varint, fixed64, bytes, group {fixed32}, empty bytes; an empty message
        byte[] d = b(24, 8, 0x96, 1, 0x11, 1, 0, 0, 0, 0, 0, 0, 0, 0x1A, 1, 'x', 0x23, 0x2D, 7, 0, 0, 0, 0x24,
                0x32, 0, 0x1A, 0, 0x20, 1);
        z1_2 list = new z1_2();
        assertEquals(27, readRepeatedMessages(sc, 0x1A, d, 0, d.length, list, s));
        w1_2 m = (w1_2) list.get(0);
        assertTrue(m.immutable && ((w1_2) list.get(1)).unknownFields.tags.isEmpty());
        v2_2 f = m.unknownFields;
        assertEquals(asList(8, 0x11, 0x1A, 0x23, 0x32), f.tags);
        assertEquals(asList(150L, 1L), f.values.subList(0, 2));
        assertArrayEquals(b('x'), ((n1_2) f.values.get(2)).toByteArray());
        assertEquals(asList(7), ((v2_2) f.values.get(3)).values);
        assertSame(n1_2.i, f.values.get(4));
        w1_2 g = sc.a();
        assertEquals(3, readGroup(g, sc, b(8, 1, 0x0C, 8), 0, 4, 0x0C, s));
        assertEquals(asList(1L), g.unknownFields.values);
    }

    @Test
    public void rejectsMalformed() {
        bad(() -> readBytesField(b(-1, -1, -1, -1, 15), 0, s));
        bad(() -> readBytesField(b(3, 1), 0, s));
        bad(() -> readNestedMessage(sc.a(), sc, b(3, 8, 1), 0, 3, s));
        bad(() -> readPackedInts(b(1, 0xAC, 2), 0, new x1_2(), s));
        bad(() -> readUnknownField(0, b(1), 0, 1, u, s));
        bad(() -> readUnknownField(0x0F, b(1), 0, 1, u, s));
        bad(() -> readUnknownField(0x0B, b(8, 1), 0, 2, u, s));
        bad(() -> readGroup(sc.a(), sc, b(8, 1), 0, 2, 0x0C, s));
        byte[] deep = new byte[100];
        Arrays.fill(deep, (byte) 0x0B);
        assertTrue(bad(() -> readUnknownField(0x0B, deep, 0, 100, u, s)).contains("nesting"));
        s.d = 99;
        bad(() -> readGroup(sc.a(), sc, b(0x0C), 0, 1, 0x0C, s));
        bad(() -> readNestedMessage(sc.a(), sc, b(0), 0, 1, s));
    }
}
