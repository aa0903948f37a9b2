/*
 * Server side of a Binder interface with one call. Stub attaches itself under its descriptor and
 * checks that descriptor on incoming user calls. It answers the interface query with the
 * descriptor and turns transaction 1 into setCallback, with the binder unwrapped by
 * ZalleVioCallback.Stub.asInterface. Subclasses supply setCallback.
 */
package zallevio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZalleVioRestrictionsService extends IInterface {

    public abstract class Stub extends Binder implements ZalleVioRestrictionsService {

        public Stub() {
            // Attaching lets queryLocalInterface on this binder return this object to callers in
            // the same process.
            this.attachInterface(this, "androidx.core.app.unusedapprestrictions.IZalleVioRestrictionsBackportService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user-range codes carry an interface token, so system codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("androidx.core.app.unusedapprestrictions.IZalleVioRestrictionsBackportService");
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("androidx.core.app.unusedapprestrictions.IZalleVioRestrictionsBackportService");
                    return true;

                // Transaction 1 writes no reply; returning true marks the call as handled.
                case 1:
                    this.setCallback(ZalleVioCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
            }
            // Any other code falls back to Binder's default handling, which reports it as
            // unhandled or serves system codes.
            return super.onTransact(code, data, reply, flags);
        }
    }

    void setCallback(ZalleVioCallback callback);
}
