/*
 * Client side of a Binder interface that posts a notification on behalf of a package. asInterface
 * returns the object directly when the binder is local to this process, and otherwise wraps it in
 * Proxy. Proxy's notify marshals the package name, id, tag and notification in that order and
 * sends transaction code 1. The receiver must read the fields in the same order and check the same
 * descriptor.
 */
package sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {

    abstract class Stub extends Binder implements NotificationSideChannel {
        public static NotificationSideChannel asInterface(IBinder obj) {
            if (obj == null) return null;
            // The descriptor written at 139 must match this one, so the receiving side can verify
            // the caller targets the same interface.
            IInterface iin = obj.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
            return (iin != null && iin instanceof NotificationSideChannel)
                    ? (NotificationSideChannel) iin
                    : new Proxy(obj);
        }

        private static class Proxy implements NotificationSideChannel {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notify(String packageName, int id, String tag, Notification notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    ParcelHelper.writeParcelable(data,notification,0);
                    // FLAG_ONEWAY with a null reply parcel makes the call return without waiting,
                    // and nothing is read back.
                    remote.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when writing or
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }

    void notify(String packageName, int id, String tag, Notification notification) throws RemoteException;

    class ParcelHelper {
        /**
         * A leading int flag lets null be sent: 1 means a parcelable follows, 0 means none and
         * nothing else is written.
         */
        private static <T extends Parcelable> void writeParcelable(Parcel out, T value, int flags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }
    }
}
