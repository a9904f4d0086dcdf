/*
 * Activity with no layout that stops the VPN. onStart binds to VPNService; once connected, it
 * calls stopVpn on the service and then finishes, removing itself from the recent tasks. A failure
 * while stopping still finishes the activity, and onStop unbinds.
 */
package com.lanlalin.netgood.activities;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanlalin.netgood.core.vpn.VPNService;

public class DisconnectActivity extends Activity {
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The cast assumes the service hands back its VPNService.LocalBinder for this
                // bind; a different binder type lands in the outer catch, which still finishes the
                // task.
                VPNService.LocalBinder binder = (VPNService.LocalBinder) service;

                if (binder != null) {
                    VPNService vpnService = binder.service;
                    // An exception from stopVpn is swallowed so that the task is still finished.
                    try {
                        vpnService.stopVpn();
                    } catch (Exception e) {
                    }
                    finishAndRemoveTask();
                }
                else
                    finishAndRemoveTask();
            }
            catch (Exception e) {
                e.printStackTrace();
                finishAndRemoveTask();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Bind to the VPN service, creating it if needed.
        Intent serviceIntent = new Intent(this, VPNService.class);
        serviceIntent.setAction("SVC_BIND");

        // BIND_AUTO_CREATE starts the service if it is not already running, so the stop request
        // reaches a live instance either way.
        bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindService(serviceConnection);
    }
}
