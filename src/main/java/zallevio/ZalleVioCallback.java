/*
 * Binder interface for a callback. Stub attaches itself under a fixed descriptor, so asInterface
 * returns the local object when caller and receiver share a process, and wraps any other binder in
 * a Proxy.
 */
package zallevio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback binder handed to ZalleVioRestrictionsService.setCallback.
 */
public interface ZalleVioCallback extends IInterface {

    public abstract class Stub extends Binder implements ZalleVioCallback {
        private static final String DESCRIPTOR = "androidx.core.app.unusedapprestrictions.IZalleVioCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ZalleVioCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            // An in-process binder hands back the local object; any other binder is wrapped.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof ZalleVioCallback) ? (ZalleVioCallback) iin : new Proxy(obj);
        }

        /**
         * Proxy adds no calls beyond asBinder, so a remote callback can be held and passed on but
         * not invoked through it.
         */
        private static class Proxy implements ZalleVioCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
