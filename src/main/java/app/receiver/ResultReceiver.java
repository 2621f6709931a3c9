package app.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

/**
 * Parcelable receiver for a result code and bundle; across processes the
 * result travels through a binder and ends up in {@link #onReceiveResult}.
 */
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public final boolean local;
    public final Handler handler;
    public IResultReceiver binder;

    /**
     * Restores a receiver from a parcel; results are forwarded to the binder read from it.
     */
    public ResultReceiver(Parcel in) {
        // A receiver read from a parcel is never local, so send always forwards through the
        // binder it read.
        local = false;
        handler = null;
        binder = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    /**
     * Delivers a result, either locally or through the remote binder.
     */
    public void send(int resultCode, Bundle resultData) {
        // Local receivers deliver on this side and never touch the binder.
        if (local) {
            if (handler != null) {
                handler.post(new MainThreadTask(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
            return;
        }
        // Copied to a local so the null check and the call use the same reference, even if
        // writeToParcel assigns the field meanwhile.
        IResultReceiver binder = this.binder;
        if (binder != null) {
            try {
                binder.send(resultCode, resultData);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Binder given to other processes. Results it receives go to the handler's thread when a
     * handler is set, otherwise onReceiveResult runs directly on the calling thread.
     */
    public class BinderStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle data) {
            if (handler != null) {
                handler.post(new MainThreadTask(resultCode, data));
            } else {
                onReceiveResult(resultCode, data);
            }
        }
    }

    public class MainThreadTask implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public MainThreadTask(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Override to receive results.
     *
     * @param resultCode The integer result code supplied by the sender.
     * @param resultData The extra data supplied by the sender.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Locked so concurrent writes create only one stub, and every parcel carries the same
        // binder.
        synchronized (this) {
            if (binder == null) {
                binder = new BinderStub();
            }
            out.writeStrongBinder(binder.asBinder());
        }
    }

    public static final Creator<ResultReceiver> CREATOR = new Creator() {
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
}
