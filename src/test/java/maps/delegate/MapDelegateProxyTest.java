/*
 * Tests GoogleMapDelegateProxy and MapFragmentDelegateProxy against a local Binder that plays the
 * remote service. Each proxy call becomes one transaction, which the binder records as its code
 * and a copy of its arguments. The binder checks the interface token first and answers with a
 * reply the test can script. The asserts then check the order of the codes, how each argument was
 * marshalled, and how each proxy reads the reply back.
 */
package maps.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner lets Parcel and Binder work on the JVM, so transactions run in-process
 * with no device.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDelegateProxyTest {

    /** Stands in for the remote maps service: checks the token, keeps what arrives, writes the reply. */
    private static final class RecordingBinder extends Binder {
        /**
         * The interface token every incoming call must carry; a call with a different token makes
         * enforceInterface throw.
         */
        final String descriptor;
        /**
         * Transaction codes in arrival order; received holds, at the same index, that call's
         * arguments without the token.
         */
        final List<Integer> codes = new ArrayList<>();
        final List<Parcel> received = new ArrayList<>();
        /**
         * By default nothing follows the no-exception header, so anything the proxy reads from the
         * reply comes back empty, for example a null binder.
         */
        BiConsumer<Integer, Parcel> answer = (code, reply) -> { };

        RecordingBinder(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Besides checking the token, this moves the read position past it, so the copy below
            // starts at the first argument.
            data.enforceInterface(descriptor);
            Parcel copy = Parcel.obtain();
            // Copies the remaining argument bytes into a parcel of its own, and rewinding it to 0
            // lets a test read the arguments in order after the call has returned.
            copy.appendFrom(data, data.dataPosition(), data.dataAvail());
            copy.setDataPosition(0);
            codes.add(code);
            received.add(copy);
            // The reply opens with the no-exception header, as an AIDL reply does, and the
            // scripted answer goes after it.
            reply.writeNoException();
            answer.accept(code, reply);
            return true;
        }
    }

    @Test
    public void mapProxySendsCodesTokensAndArgumentsInOrder() throws Exception {
        RecordingBinder remote = new RecordingBinder("com.google.android.gms.maps.internal.IGoogleMapDelegate");
        GoogleMapDelegateProxy map = new GoogleMapDelegateProxy(remote);

        map.clear();
        map.setTrafficEnabled(true);
        map.setOnCameraIdleListener(null);
        map.animateCamera(null);

        // Each code lines up with one call above: clear is 14, setTrafficEnabled 22,
        // setOnCameraIdleListener 4 and animateCamera 5.
        assertEquals(List.of(14, 22, 4, 5), remote.codes);
        // A boolean true is sent as the int 1.
        assertEquals(1, remote.received.get(1).readInt());
        // A null listener is sent as a null binder.
        assertNull(remote.received.get(2).readStrongBinder());
    }

    @Test
    public void uiSettingsAreNullForANullBinderAndAProxyOtherwise() throws Exception {
        RecordingBinder remote = new RecordingBinder("com.google.android.gms.maps.internal.IGoogleMapDelegate");
        GoogleMapDelegateProxy map = new GoogleMapDelegateProxy(remote);
        // The default answer writes no binder, so the proxy gives null rather than wrapping
        // nothing.
        assertNull(map.getUiSettings());

        Binder settings = new Binder();
        remote.answer = (code, reply) -> reply.writeStrongBinder(settings);
        UiSettingsDelegate ui = map.getUiSettings();
        assertTrue(ui instanceof UiSettingsDelegateProxy);
        assertEquals(settings, ui.asBinder());
        // Both calls sent code 25, so every getUiSettings is a new transaction and nothing is
        // cached.
        assertEquals(List.of(25, 25), remote.codes);
    }

    @Test
    public void addMarkerParcelsTheOptionsAndReadsTheMarkerFromTheReply() throws Exception {
        RecordingBinder remote = new RecordingBinder("com.google.android.gms.maps.internal.IGoogleMapDelegate");
        remote.answer = (code, reply) -> reply.writeStrongBinder(new Binder());

        ipc.MarkerDelegate marker = new GoogleMapDelegateProxy(remote)
                .addMarker(new MarkerOptions().position(new LatLng(13.08, 80.27)).title("Outlet"));

        assertNotNull(marker);
        assertEquals(List.of(11), remote.codes);
        Parcel data = remote.received.get(0);
        // The leading 1 marks the options as present, and the parcelled MarkerOptions fields
        // follow it.
        assertEquals(1, data.readInt());
        MarkerOptions sent = MarkerOptions.CREATOR.createFromParcel(data);
        assertEquals(13.08, sent.getPosition().latitude, 0);
        assertEquals(80.27, sent.getPosition().longitude, 0);
        assertEquals("Outlet", sent.getTitle());
    }

    @Test
    public void fragmentProxyRefillsTheBundleOnlyWhenTheReplyFlagIsSet() throws Exception {
        RecordingBinder remote = new RecordingBinder("com.google.android.gms.maps.internal.IMapFragmentDelegate");
        MapFragmentDelegateProxy fragment = new MapFragmentDelegateProxy(remote);

        // onCreate(null) is code 3 and sends the int 0 for the missing bundle; onResume is code 6.
        fragment.onCreate(null);
        fragment.onResume();
        assertEquals(List.of(3, 6), remote.codes);
        assertEquals(0, remote.received.get(0).readInt());

        Bundle state = new Bundle();
        state.putString("kept", "yes");
        // A reply flag of 0 means there is no saved state, so the caller's bundle keeps its own
        // entries.
        remote.answer = (code, reply) -> reply.writeInt(0);
        fragment.onSaveInstanceState(state);
        assertEquals("yes", state.getString("kept"));

        Bundle saved = new Bundle();
        saved.putString("camera", "13.08,80.27");
        // A flag of 1 followed by a bundle makes the proxy copy that bundle's entries into
        // outState.
        remote.answer = (code, reply) -> {
            reply.writeInt(1);
            saved.writeToParcel(reply, 0);
        };
        Bundle outState = new Bundle();
        fragment.onSaveInstanceState(outState);
        assertEquals("13.08,80.27", outState.getString("camera"));
        // onSaveInstanceState goes out as code 10.
        assertEquals(10, (int) remote.codes.get(remote.codes.size() - 1));
    }
}
