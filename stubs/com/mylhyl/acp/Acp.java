// Stand-in for the maker's permission helper: answers at once when every permission is granted; otherwise asks the
// system for the missing ones through AcpActivity and answers from the user's choice.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    // The listeners waiting for an answer, by request number.
    static final SparseArray<AcpListener> sWaiting = new SparseArray<>();
    private static int sLast;
    private final Context mContext;

    private Acp(Context context) {
        mContext = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : options.mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        sWaiting.put(++sLast, listener);
        // Callers mostly pass the application context, so the screen starts in a task of its own.
        mContext.startActivity(new Intent(mContext, AcpActivity.class)
                .putExtra(AcpActivity.PERMISSIONS, denied.toArray(new String[0]))
                .putExtra(AcpActivity.REQUEST, sLast)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
