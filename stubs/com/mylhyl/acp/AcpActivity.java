// Stand-in for the maker's permission helper: a transparent screen that asks the system for Acp's missing
// permissions and hands the user's answer to the waiting AcpListener.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcpActivity extends Activity {
    static final String PERMISSIONS = "permissions";
    static final String REQUEST = "request";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(PERMISSIONS), 0);
        }
    }

    // An interrupted request answers with no results: every permission asked for stays denied.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra(PERMISSIONS)));
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                denied.remove(permissions[i]);
            }
        }
        finish();
        int request = getIntent().getIntExtra(REQUEST, 0);
        AcpListener listener = Acp.sWaiting.get(request);
        Acp.sWaiting.remove(request);
        if (listener == null) {
            return;
        }
        // Denials go straight to onDenied here, while the public Acp library can first show a
        // denied dialog that leads to the app's settings.
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
