/*
 * Exercises WidgetSupport's compatibility helpers under Robolectric. The areas covered are
 * building a client from connection callbacks, completing tasks from a Status, writing
 * length-prefixed Parcel fields, copying and loading font files, and helpers for permissions,
 * receivers, windows and user lock. Plugin registration and a protobuf-style wire decoder are
 * covered as well. The parcel and decoder tests write bytes and then read them back by offset, so
 * each assertion depends on the exact layout that the earlier reads consumed.
 */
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

    /**
     * Collects every typeface handed to the font callback into fonts, null included, for
     * fontFiles.
     */
    class Support extends WidgetSupport {
        public void onFontLoaded(Typeface t) {
            fonts.add(t);
        }
    }

    /**
     * Registers a no-op receiver through the helper and returns the flags the shadow recorded for
     * the newest registration.
     */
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

    /**
     * A field starts with its id in the low 16 bits and 0xffff in the high bits, followed by an
     * int byte count. Checking that the reader ends exactly that many bytes later catches both
     * extra and short writes.
     */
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
        // The override returns client only when both callbacks are the same ConnectionBridge,
        // which shows that buildClient forwards them unchanged.
        WidgetSupport w = new Support() {
            public ApiClient buildClientInternal(Context x, Looper l, settings.ClientConfig s, Object o,
                    ConnectionBridge a, ConnectionBridge f) {
                return a == cb && f == cb ? client : null;
            }
        };
        assertSame(client, w.buildClient(c, null, null, null, cb, cb));
        // A callback that is not a ConnectionBridge fails with ClassCastException, and Support
        // without the override throws UnsupportedOperationException.
        assertThrows(ClassCastException.class, () -> w.buildClient(c, null, null, null, new ConnectedCallbacks() {}, cb));
        assertThrows(UnsupportedOperationException.class, () -> new Support().buildClient(c, null, null, null, cb, cb));
    }

    @Test
    public void completesTask() {
        TaskSource ok = new TaskSource(), failed = new TaskSource(), res = new TaskSource();
        // Status code 0 completes the task with the result, 8 fails it with a ServiceException,
        // and 6 with a PendingIntent fails it with a ResolvableException.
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
        // Arrays and lists write a count and then, for each element, a byte size and its ints, or
        // a single 0 for null. A Point is two ints, hence size 8.
        writeParcelableArrayField(p, 6, new Point[]{new Point(3, 4), null}, 0);
        writeParcelableListField(p, 7, asList(null, new Point(5, 6)));
        // Writes a single int with 3 in the low 16 bits and 5 in the high 16 bits and no byte
        // count, which reads back as 0x00050003.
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
        // copyStreamToFile reports success and writes all three bytes, and the mapped buffer's
        // byte at index 2 is the w of new.
        assertTrue(copyStreamToFile(f, new ByteArrayInputStream("new".getBytes())));
        assertEquals(3, f.length());
        assertEquals('w', mapUriToBuffer(c, Uri.fromFile(f)).get(2));
        assertTrue(copyRawResourceToFile(g, c.getResources(), font));
        // The test takes available() as the raw resource's full size, so matching lengths mean the
        // copy is complete.
        assertEquals(c.getResources().openRawResource(font).available(), g.length());
        f.delete();
        g.delete();
        Support cb = new Support();
        Typeface t = FontLoader.loadFont(c, font, new TypedValue(), 0, cb, false);
        // Resource id 0 returns null, but the successful load has already called back before the
        // looper runs. The null for the failed load reaches the callback only once the main looper
        // is idled.
        assertNull(FontLoader.loadFont(c, 0, new TypedValue(), 0, cb, false));
        assertEquals(asList(t), fonts);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(t, null), fonts);
        // The temp files were deleted above, so an empty cache dir shows that loadFont left no
        // files of its own behind.
        assertEquals(0, c.getCacheDir().list().length);
    }

    @Test
    public void platformHelpers() {
        // Code 0 is PERMISSION_GRANTED, and on this SDK the receiver helper marks registrations
        // RECEIVER_EXPORTED.
        shadowOf(c).grantPermissions(CAMERA);
        assertEquals(0, checkPermissionGranted(c, CAMERA));
        assertEquals(Context.RECEIVER_EXPORTED, receiverFlags());
        var window = ShadowWindow.create(c);
        // Even when passed false, setImmersiveMode leaves the decor not fitting system windows.
        setImmersiveMode(window, false);
        assertFalse(((ShadowPhoneWindow) Shadow.extract(window)).getDecorFitsSystemWindows());
        assertTrue(isUserUnlocked2(c));
        // isUserUnlocked2 follows UserManager's unlocked state.
        shadowOf(c.getSystemService(UserManager.class)).setUserUnlocked(false);
        assertFalse(isUserUnlocked2(c));
    }

    @Test
    public void postNotificationsBelowApi33() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static shared by all tests, so it is restored in finally even when an
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            // Below API 33, POST_NOTIFICATIONS is answered from whether notifications are enabled:
            // 0 when they are on and -1 when they are off. Receivers registered there get no
            // flags.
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
        // A null engine does not throw; the failure is logged under GeneratedPluginsRegister, with
        // the exception on the second entry.
        registerGeneratedPlugins(null);
        var logs = ShadowLog.getLogsForTag("GeneratedPluginsRegister");
        assertEquals(2, logs.size());
        assertNotNull(logs.get(1).throwable);
    }

    /**
     * JUnit creates a new PlayCompatTest for each test method, so rejectsMalformed setting state.d
     * cannot leak into the other decode tests.
     */
    final k1 state = new k1();
    final v2_2 unknown = v2_2.b();
    final l2_2 schema = new l2_2();

    /**
     * Takes ints so that unsigned bytes such as 0xAC can be written; the cast keeps the low eight
     * bits, so -1 becomes 0xFF.
     */
    static byte[] bytes(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    /**
     * Returns the ProtoParseException message so callers can check its wording.
     */
    static String bad(ThrowingRunnable r) {
        return assertThrows(ProtoParseException.class, r).getMessage();
    }

    @Test
    public void decodesNumbersAndBytes() {
        // Each reader returns the offset after what it consumed. 0xAC 0x02 decodes as 44 + 2×128 =
        // 300 and ends at offset 2.
        assertEquals(2, readVarint32(bytes(0xAC, 2), 0, state));
        assertEquals(300, state.a);
        // Ten bytes encode a negative value sign-extended to 64 bits; the 32-bit reader consumes
        // all ten and keeps -1.
        assertEquals(10, readVarint32(bytes(-1, -1, -1, -1, -1, -1, -1, -1, -1, 1), 0, state));
        assertEquals(-1, state.a);
        // Five continuation bytes carry zeros, so the final 1 lands at bit 5×7 = 35.
        assertEquals(6, readVarint64(bytes(0x80, 0x80, 0x80, 0x80, 0x80, 1), 0, state));
        assertEquals(1L << 35, state.b);
        // Fixed-width values are little-endian and are read from the given offset, here 1.
        assertEquals(0x04030201, readFixed32(1, bytes(0, 1, 2, 3, 4)));
        assertEquals(0x8000000000000001L, readFixed64(0, bytes(1, 0, 0, 0, 0, 0, 0, 0x80)));
        assertEquals(3, readBytesField(bytes(2, 'a', 'b'), 0, state));
        assertArrayEquals(bytes('a', 'b'), ((n1_2) state.c).toByteArray());
        // A zero length yields the very n1_2.i object rather than a new empty one.
        assertEquals(1, readBytesField(bytes(0), 0, state));
        assertSame(n1_2.i, state.c);
        x1_2 list = new x1_2();
        // Reading repeats while the next tag equals 8. It reads 1, sees tag 8, reads 2, and stops
        // at offset 3 on tag 16. The packed call then appends 5 and 300 from its 3-byte body.
        assertEquals(3, readRepeatedVarints(8, bytes(1, 8, 2, 16, 3), 0, 5, list, state));
        assertEquals(4, readPackedInts(bytes(3, 5, 0xAC, 2), 0, list, state));
        assertEquals(asList(1, 2, 5, 300), list);
    }

    @Test
    public void decodesMessagesAndGroups() {
        // varint, fixed64, bytes, group {fixed32}, empty bytes; an empty message
        byte[] data = bytes(24, 8, 0x96, 1, 0x11, 1, 0, 0, 0, 0, 0, 0, 0, 0x1A, 1, 'x', 0x23, 0x2D, 7, 0, 0, 0, 0x24,
                0x32, 0, 0x1A, 0, 0x20, 1);
        z1_2 list = new z1_2();
        // The leading 24 is the first message's length, so that message spans the next 24 bytes.
        // The 0x1A at offset 25 repeats the tag with an empty body, and the 0x20 at offset 27 is a
        // different tag, so reading stops there and returns 27.
        assertEquals(27, readRepeatedMessages(schema, 0x1A, data, 0, data.length, list, state));
        w1_2 message = (w1_2) list.get(0);
        assertTrue(message.immutable && ((w1_2) list.get(1)).unknownFields.tags.isEmpty());
        v2_2 fields = message.unknownFields;
        // Fields land in unknownFields in wire order: the varint and fixed64 as longs, the bytes
        // as n1_2, and the group as a nested v2_2.
        assertEquals(asList(8, 0x11, 0x1A, 0x23, 0x32), fields.tags);
        assertEquals(asList(150L, 1L), fields.values.subList(0, 2));
        assertArrayEquals(bytes('x'), ((n1_2) fields.values.get(2)).toByteArray());
        assertEquals(asList(7), ((v2_2) fields.values.get(3)).values);
        assertSame(n1_2.i, fields.values.get(4));
        w1_2 group = schema.a();
        // The group ends at the given end tag 0x0C and returns the offset after it, 3, leaving the
        // trailing 8 unread.
        assertEquals(3, readGroup(group, schema, bytes(8, 1, 0x0C, 8), 0, 4, 0x0C, state));
        assertEquals(asList(1L), group.unknownFields.values);
    }

    @Test
    public void rejectsMalformed() {
        // Each case fails a different check: a negative length, a length past the data, a nested
        // length past its limit, a packed varint crossing its length, tag 0, wire type 7, and a
        // group or field with no end tag before the limit.
        bad(() -> readBytesField(bytes(-1, -1, -1, -1, 15), 0, state));
        bad(() -> readBytesField(bytes(3, 1), 0, state));
        bad(() -> readNestedMessage(schema.a(), schema, bytes(3, 8, 1), 0, 3, state));
        bad(() -> readPackedInts(bytes(1, 0xAC, 2), 0, new x1_2(), state));
        bad(() -> readUnknownField(0, bytes(1), 0, 1, unknown, state));
        bad(() -> readUnknownField(0x0F, bytes(1), 0, 1, unknown, state));
        bad(() -> readUnknownField(0x0B, bytes(8, 1), 0, 2, unknown, state));
        bad(() -> readGroup(schema.a(), schema, bytes(8, 1), 0, 2, 0x0C, state));
        byte[] deep = new byte[100];
        Arrays.fill(deep, (byte) 0x0B);
        // A hundred nested group starts are rejected with a message that contains the word
        // nesting.
        assertTrue(bad(() -> readUnknownField(0x0B, deep, 0, 100, unknown, state)).contains("nesting"));
        // With state.d at 99, even a group that ends at once and an empty nested message are
        // rejected.
        state.d = 99;
        bad(() -> readGroup(schema.a(), schema, bytes(0x0C), 0, 1, 0x0C, state));
        bad(() -> readNestedMessage(schema.a(), schema, bytes(0), 0, 1, state));
    }
}
