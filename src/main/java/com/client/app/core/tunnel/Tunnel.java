/*
 * Starts one OpenVPN process per session from a profile file and gives it a dedicated handler
 * thread, so commands sent from any thread run one at a time in the order they were sent.
 */
package com.client.app.core.tunnel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import openvpn.OpenVpnProcess;

/**
 * The OpenVPN process of a session, started with the profile written to the app's cache, and the
 * handler that sends it management commands in order on the tunnel's own thread.
 */
public final class Tunnel {
    public final OpenVpnProcess process;
    public final CommandHandler commands;

    public Tunnel(Context context, String config) throws IOException {
        // The same cache file is overwritten for every session, so the process reads the text
        // written just before it starts.
        File profile = new File(context.getCacheDir(), "session.ovpn");
        try (FileOutputStream out = new FileOutputStream(profile)) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
        process = OpenVpnProcess.start(profile.getPath());
        HandlerThread thread = new HandlerThread("tunnel");
        // The thread must be started before getLooper, which waits until its looper exists.
        thread.start();
        commands = new CommandHandler(thread.getLooper(), process);
    }

    /** Sends commands; message 227 hands over the TUN descriptor (obj) with OPENTUN's answer, 115 ends the thread. */
    public static final class CommandHandler extends Handler {
        public final OpenVpnProcess process;

        public CommandHandler(Looper looper, OpenVpnProcess process) {
            super(looper);
            this.process = process;
        }

        public void send(String command) {
            // Posted rather than run directly, so commands keep their order and never run on the
            // caller's thread.
            post(() -> process.command(command));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 227) {
                // obj must be a ParcelFileDescriptor, or the cast throws on the tunnel thread.
                process.command("needok 'OPENTUN' ok", ((ParcelFileDescriptor) msg.obj).getFileDescriptor());
            } else if (msg.what == 115) {
                // quitSafely still handles messages already due, then drops anything posted later.
                getLooper().quitSafely();
            }
        }
    }
}
