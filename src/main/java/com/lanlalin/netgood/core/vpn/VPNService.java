/*
 * Runs the device VPN: it starts a tunnel session, answers the text control messages the tunnel
 * sends, and builds the tun interface from them. An "SVC_START" intent makes onStartCommand go
 * foreground and subscribe controlListener, on the main thread, to a fresh stream of control
 * messages. It also loads server, user and config data in parallel and hands the combined result
 * to a SessionStarter. controlListener answers hold, proxy, password and NEED-OK requests, fills
 * tunConfig through handleIfconfig and handleRoute, and on OPENTUN hands the opened tun descriptor
 * to the tunnel's command handler. Screen and network events call pause(), releaseHold() resumes
 * with a retry limit, and stopVpn() tears everything down. The session, handler and state fields
 * are shared by every path and are set up in onCreate.
 */
package com.lanlalin.netgood.core.vpn;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.system.Os;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import c.c.a.c.p.AppState;
import com.client.app.core.ConnectivityListener;
import com.client.app.core.UserRequest;
import com.client.app.core.UserSource;
import com.client.app.core.premium.UsageGuard;
import com.client.app.core.tunnel.ConfigRequest;
import com.client.app.core.tunnel.ConfigSource;
import com.client.app.core.tunnel.ManagementController;
import com.client.app.core.tunnel.Notifications;
import com.client.app.core.tunnel.ServerMapper;
import com.client.app.core.tunnel.ServerRequest;
import com.client.app.core.tunnel.ServerSource;
import com.client.app.core.tunnel.Session;
import com.client.app.core.tunnel.SessionCloser;
import com.client.app.core.tunnel.SessionFailure;
import com.client.app.core.tunnel.SessionStarter;
import com.client.app.core.tunnel.SessionZipper;
import com.client.app.core.tunnel.Traffic;
import com.client.app.core.tunnel.TunConfig;
import com.client.app.core.tunnel.Tunnel;
import com.client.app.core.tunnel.UserMapper;
import com.client.app.core.tunnel.VpnState;
import com.client.app.core.tunnel.model.ControlMessage;
import com.client.app.core.tunnel.model.ProtectError;
import com.client.app.core.tunnel.model.PushReset;
import com.client.app.core.tunnel.model.RouteEntries;
import com.client.app.core.tunnel.model.Subnet;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlalin.netgood.Netgood;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.activities.DisconnectActivity;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.FileDescriptor;
import java.lang.reflect.Method;

public class VPNService extends VpnService {

    /**
     * Created in onCreate and set to null in onDestroy; most methods below reach
     * session.tunnel.commands without a null check, so they must only run between those two calls.
     */
    public Session session = null;

    /**
     * Handed out by onBind only for the "SVC_BIND" action, so in-process callers can reach this
     * instance through LocalBinder.service.
     */
    public final VPNService.LocalBinder binder = new VPNService.LocalBinder();
    /**
     * Replaced by a new TunConfig on every releaseHold, so the addresses, routes and DNS entries
     * gathered from NEED-OK requests belong to one connect attempt. OPENTUN then reads it. It is
     * null until the first releaseHold.
     */
    public TunConfig tunConfig;

    /**
     * connected is set by the SELF_OK message and cleared by stopVpn. onHold stops a second >HOLD
     * from scheduling another release while one is pending. networkAvailable is written by the
     * listener below. serviceStarted is set by SVC_START.
     */
    public boolean connected = false, onHold = false,
        networkAvailable = true, serviceStarted = false;

    /**
     * Main-looper handler created at the end of onCreate; it runs the delayed hold release, the
     * pause watchdog and the deferred receiver unregistration.
     */
    public Handler handler;
    /**
     * Counts releaseHold attempts since the last SELF_OK or SVC_START; past 3 the service gives
     * up.
     */
    public int retryCount = 0;
    /**
     * Wall-clock milliseconds of the last time charge, the baseline for the next >BYTECOUNT
     * report.
     */
    public long lastByteCountTime = 0l;
    /**
     * Total of down plus up bytes at the previous >BYTECOUNT report; each report is charged the
     * difference from it.
     */
    public long lastByteCount = 0l;
    public boolean paused = false;
    /**
     * Milliseconds when a screen-off pause began, read by pauseWatchdog.
     */
    public long pausedAt = 0l;
    /**
     * Reason passed to the first pause() call that took effect: 91 from screen off, 2 from network
     * loss.
     */
    public int pauseReason;

    /**
     * PublishSubject created in onCreate and completed and nulled in onDestroy, which is why
     * publishState and setCurrentState check it for null.
     */
    public Subject<VpnState> stateObserver;
    public VpnState currentState;

    /**
     * networkAvailable is written before the checks so a releaseHold triggered here, or later,
     * sees the new value.
     */
    public final ConnectivityListener screenAndNetworkReceiver = new ConnectivityListener() {

        @Override
        public void setNetworkAvailable(boolean available) {
            networkAvailable = available;
            synchronized (this) {
                if (!available) {
                    //Network lost
                    if (connected) {
                        // Network loss pauses only an established connection; before SELF_OK only
                        // the flag changes.
                        pause(2);
                    }
                } else {
                    //Network Restored
                    if (paused && serviceStarted && connected) {
                        // paused must be cleared before releaseHold, because releaseHold returns
                        // at once while paused. This path resumes a pause of either reason.
                        paused = false;
                        updateState(286); //State: auth
                        releaseHold();
                    }
                }
            }
        }

        @Override
        public void onScreenState(boolean state) {
            Log.w("VPNService", "Device screen state = " + state);
            // A true state does nothing here; the screen coming back on does not resume the tunnel
            // from this method.
            if (!state && connected) {
                pause(91);
            }
        }

    };

    /**
     * Re-posts itself every second while the tunnel stays paused for reason 91. Once the pause is
     * more than 30 seconds old it shows a message and stops the VPN. Example: paused at 0 ms,
     * checked at 31000 ms, delta 31.0 > 30, so stopVpn runs. Clearing paused, or any other reason,
     * ends the loop without rescheduling.
     */
    public final Runnable pauseWatchdog = new Runnable() {
        @Override
        public void run() {
            if (paused && pauseReason == 91) { // Tunnel is paused by screen off
                long now = System.currentTimeMillis();
                final float delta = (now - pausedAt) / 1000f;
                if (delta > 30f) {
                    //Screen isnt on for a long time.
                    Notifications.showMessage(85,
                            VPNService.this,
                            getString(R.string.app_name) ,
                            getString(R.string.vpnm_pause_screen_off)
                    );
                    stopVpn();
                } else {
                    handler.postDelayed(this, 1000L);
                }
            }
        }
    };
    /**
     * Handles the control messages coming from the tunnel
     */
    public final Observer<ControlMessage> controlListener = new Observer<ControlMessage>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ControlMessage message) {
            // The first three header tests form one else-if chain; the tests from >HOLD down run
            // independently of it and of each other.
            String header = message.header;
            if (header.startsWith("UNLOCK_SWITCH")) {
                publishState(VPNService.this, new VpnState(918));
            } else if (header.startsWith(">NOTIFY")) {
                // Of the >NOTIFY messages, only a server-pushed connection reset acts: it
                // publishes 279 carrying PushReset and stops the VPN.
                if (message.body.startsWith(
                    "info,server-pushed-connection-reset"
                )) {
                    VpnState state =
                            new VpnState(279);
                    state.error = new PushReset();
                    publishState(VPNService.this, state);
                    stopVpn();
                }
            } else if (
            header.equals("SELF_OK")
            ) {
                publishState(VPNService.this, new VpnState(384));
                connected = true;
                paused = false;
                // Resetting the baseline means the first >BYTECOUNT report after a (re)connect is
                // charged in full.
                lastByteCount = 0L;
                retryCount = 0;
                // Show the connected notification
                Notifications notifications = Notifications.getInstance();
                Context context = VPNService.this;
                // Notifications.current records which notification was last posted under id
                // 1568193234 (792 here, 70 from pause, 255 while connecting). Each notification is
                // rebuilt only when switching, and all of them share that id, so each replaces the
                // previous one.
                if (notifications.current != 792) {
                    notifications.current = 792;
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(context, Notifications.CHANNEL);
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                    builder.setSmallIcon(R.drawable.ic_status_connected_icon);
                    builder.setContentTitle(context.getString(R.string.vpn_nof_connected));
                    builder.setContentText(context.getString(R.string.vpn_nof_tap));
                    String stopText = context.getString(R.string.vpn_nof_stop);
                    // The notification's stop action opens DisconnectActivity as a launcher-style
                    // main intent.
                    Intent intent = new Intent(context, DisconnectActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(new NotificationCompat.Action(null, stopText, activity));
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    builder.setContentIntent(Notifications.contentIntent(context));
                    NotificationManagerCompat.from(context).notify(1568193234, builder.build());
                }

                // These two calls must stay after connected and paused are set above, since
                // setByteCountEnabled sends only when connected and not paused.
                sendCommand(VPNService.this,"log off"); // Disable log
                // Ask for byte count
                setByteCountEnabled(true);

                lastByteCountTime = System.currentTimeMillis(); //For freemium
            }
            if (header.startsWith(">HOLD")) {
                // A second >HOLD while a release is already scheduled is ignored.
                if (onHold) return;
                /*
                 * Wait the requested seconds (2 by default),
                 * then release the hold
                 */
                int timeout = 2;
                // extra is read as whole seconds. If it is missing or does not parse, the wait
                // stays 2 seconds: extra "5" gives releaseHold after 5000 ms, extra "x" after 2000
                // ms.
                if (message.extra != null) {
                    try {
                        timeout = Integer.parseInt(message.extra);
                    } catch (Exception ignored) {

                    }
                }
                onHold = true;
                handler.postDelayed(() -> releaseHold(), timeout * 1000);
            }
            if (header.startsWith(">PROXY")) {
                //We are returning no proxy in everycase
                sendCommand(VPNService.this,"proxy NONE");
            }
            if (message.header != null && message.header.startsWith(">NEED-OK")) {
                // The request name is the text between the first and second single quote: body
                // "'ROUTE' x" splits into "", "ROUTE" and " x", giving "ROUTE". The body must
                // contain at least one quote.
                String request = message.body.split("'", 3)[1];
                String extra = message.extra;
                if ("PROTECTFD".equals(request)) {
                    FileDescriptor fd = message.fd;
                    try {
                        // protect() takes the descriptor number, so the hidden FileDescriptor
                        // method getInt$ is called reflectively to read it. protect() keeps that
                        // socket's traffic out of the VPN, and the local descriptor is closed
                        // afterwards. Any failure publishes 279 with ProtectError and stops the
                        // VPN; the needok reply below is sent after either branch.
                        Method getInt = FileDescriptor.class.getDeclaredMethod("getInt$");
                        int fdNumber = (Integer) getInt.invoke(fd);

                        if (!protect((fdNumber))) {
                            throw new RuntimeException("Protect socket Error");
                        }
                        //Free resources
                        Os.close(fd);

                    } catch (Exception e) {
                        publishState(VPNService.this, new VpnState(
                                279, new ProtectError()
                        ));
                        stopVpn();
                    }
                    session.tunnel.commands.send("needok 'PROTECTFD' ok");
                }
                if ("IFCONFIG".equals(request)) {
                    handleIfconfig(true, extra);
                }
                if ("IFCONFIG6".equals(request)) {
                    handleIfconfig(false, extra);
                }
                if ("ROUTE".equals(request)) {
                    handleRoute(true, extra);
                }
                if ("ROUTE6".equals(request)) {
                    handleRoute(false, extra);
                }
                if ("DNSSERVER".equals(request)) {
                    // IPv4 and IPv6 DNS servers go into the same list in tunConfig.
                    tunConfig.dnsServers.add(extra);
                    session.tunnel.commands.send("needok DNSSERVER ok");
                }
                if ("DNS6SERVER".equals(request)) {
                    tunConfig.dnsServers.add(extra);
                    session.tunnel.commands.send("needok DNS6SERVER ok");
                }
                if ("PERSIST_TUN_ACTION".equals(request)) {
                    // Sent through sendRaw with OPEN_BEFORE_CLOSE rather than a plain ok.
                    sendRaw("needok PERSIST_TUN_ACTION OPEN_BEFORE_CLOSE");
                }

                if ("DNSDOMAIN".equals(request)) {
                    // The domain is trimmed before storing; a null extra here would throw.
                    tunConfig.domain = extra.trim();
                    session.tunnel.commands.send("needok DNSDOMAIN ok");
                }
                if ("OPENTUN".equals(request)) {
                    // VpnService.Builder is an inner class, so it needs this instance to
                    // construct.
                    VpnService.Builder builder = VPNService.this.new Builder();
                    try {
                        // openTun uses the tunConfig filled by the earlier IFCONFIG, ROUTE and DNS
                        // requests. The resulting descriptor goes to the tunnel in a message with
                        // what 227. If it fails, the tunnel gets a cancel reply and the exception
                        // is recorded.
                        ParcelFileDescriptor tunDescriptor = tunConfig.openTun(builder, session.profile.server);
                        session.tunnel.commands.sendMessage(
                                session.tunnel.commands.obtainMessage(227, tunDescriptor)
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                        session.tunnel.commands.send("needok OPENTUN cancel");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }

            /* BYTE COUNT HANDLING */
            if (header.startsWith(">BYTECOUNT")) {
                try {
                    // The body is "down,up": "1500,300" gives 1500 down and 300 up bytes. Any
                    // parse error is printed and that report charges nothing.
                    String[] counts = message.body.split(",", 2);
                    long downBytes = Long.parseLong(counts[0]);
                    long upBytes = Long.parseLong(counts[1]);
                    /*
                        FREEMIUM
                     */
                    if (!UsageGuard.getInstance().isPremium()) { // If not premium
                        long totalBytes = (downBytes + upBytes);
                        Traffic traffic = Traffic.getInstance();
                        // Example: previous total 1000, new total 1800, diff 800, so dataLeft
                        // drops by 800. Because of Math.abs, a total falling from 1800 to 200
                        // still charges 1600.
                        long diff = totalBytes - lastByteCount;
                        // Spend the usage
                        long dataLeft = traffic.dataLeft.get().longValue();
                        traffic.dataLeft.set(dataLeft - Math.abs(diff));
                        lastByteCount = totalBytes;
                        // Time is charged as milliseconds: 2000 ms since the last report lowers
                        // timeLeft by 2000, then the baseline moves to now.
                        long delta = System.currentTimeMillis() - lastByteCountTime;
                        // Spend the elapsed time
                        Traffic timeTraffic = Traffic.getInstance();
                        int timeLeft = timeTraffic.timeLeft.get().intValue() - (int) delta;
                        timeTraffic.timeLeft.set(timeLeft);
                        lastByteCountTime = System.currentTimeMillis(); //Reset the time
                        // Stop when the free quota is used up
                        if (Traffic.getInstance().isExhausted()) {
                            Notifications.showMessage(797, VPNService.this, getString(R.string.vpnm_disconnected), getString(R.string.vpnm_freemium_exhausted));
                            stopVpn();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // END OF BYTECOUNT
            //RESEND USR + PASSWORD IF IT IS REQ
            if (header.startsWith(">PASSWORD")) {
                // The username comes from the stored account and the password from the session
                // profile, each wrapped in double quotes, with a backslash before each backslash
                // and double quote in them.
                String user = "username 'Auth' "+String.format("\"%s\"",
                        AppState.getInstance().store.account.getUsername().replaceAll("([\\\\\"])", "\\\\$1"));
                // The username and password go as two commands, in that order. Example: a username
                // a"b is sent as "a\"b". session.profile must already be loaded.
                sendCommand(VPNService.this, user);
                String pass = "password 'Auth' "+String.format("\"%s\"",
                        session.profile.password.replaceAll("([\\\\\"])", "\\\\$1"));
                sendCommand(VPNService.this, pass);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A stream error publishes 918, then 279 carrying the throwable, and stops the VPN.
            publishState(VPNService.this, new VpnState(918));
            publishState(VPNService.this, new VpnState(
                    279, e
            ));
            stopVpn();
        }

        @Override
        public void onComplete() {
            // Completion only publishes 694; the SessionCloser attached in onStartCommand runs
            // first, and the service is not stopped here.
            publishState(VPNService.this, new VpnState(694));
        }
    };
    /**
     * Static form of sendRaw, taking the service explicitly.
     */
    public static void sendCommand(VPNService vpnService, String command) {
        vpnService.session.tunnel.commands.send(command);
    }

    /**
     * Same effect as setCurrentState. Subscribers are notified before currentState is updated, so
     * a subscriber that reads currentState inside onNext still sees the previous state.
     */
    public static void publishState(VPNService service, VpnState vpnState) {
        if (service.stateObserver != null)
            service.stateObserver.onNext(vpnState);
        service.currentState = vpnState;
    }

    public void stopVpn() {
            // The flags are cleared first so that listener callbacks arriving during teardown
            // neither pause nor resume. Requires session to be non-null.
            connected = false;
            serviceStarted = false;
            paused = false;
            synchronized (session) {
                try {
                    //Stop tunnel
                    if(session.tunnel != null) {
                        Tunnel.CommandHandler commands = session.tunnel.commands;
                        try{
                            // SIGTERM is best effort and its failure is ignored; message 115 to
                            // the command handler is sent either way.
                            commands.send(
                                    "signal SIGTERM"
                            );
                        }catch (Exception ignored){}
                        commands.sendMessage(
                                commands.obtainMessage(115)
                        );
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                try {
                    ManagementController controller = session.controller;
                    if (controller != null) {
                        // stopRequested is written under the ManagementController class lock.
                        synchronized (ManagementController.class) {
                            controller.stopRequested = true;
                        }
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            updateState(694);
            connected = false;
            serviceStarted = false;
            paused = false;
            boolean appOpen;
            // Netgood.openActivities is read under the Netgood.class lock. With no activity open,
            // the whole process is killed, and the lines after this block do not run.
            synchronized (Netgood.class) {
                appOpen = Netgood.openActivities > 0;
            }
            if (!appOpen) {
                // Kill it here
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        stopForeground(true);
        stopSelf();
        // Unregistering is posted to the main handler instead of run inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                unregisterReceivers();
            }
        });
    }

    /**
     * Wraps a state code in a VpnState and publishes it through setCurrentState.
     */
    public final void updateState(int code) {
        setCurrentState(
                new VpnState(code)
        );
    }

    public final void pause(int reason) {
        // Only the first pause takes effect, so its reason sticks. Example: screen off, then
        // network loss, keeps reason 91 and the watchdog running.
        if (paused) return;
        pauseReason = reason;
        paused = true;
        if (91 == pauseReason) {
            pausedAt = System.currentTimeMillis();
            handler.post(pauseWatchdog);
        }
        setByteCountEnabled(false);
        // SIGUSR1 is sent to the tunnel, whatever the reason.
        session.tunnel.commands.send("signal SIGUSR1 ");
        String notice = "Paused";
        // The paused notification text depends on the reason; other reasons show "Paused".
        if (pauseReason == 91) {
            notice = getString(R.string.vpnm_pause_screen_off);
        } else if (pauseReason == 2) {
            notice = getString(R.string.vpnm_pause_no_network);
        }
        Notifications notifications = Notifications.getInstance();
        if (notifications.current != 70) {
            notifications.current = 70;
            Notification notification = Notifications.build(this, Notifications.CHANNEL,
                    getString(R.string.vpn_nof_paused), notice, Notifications.contentIntent(this),
                    R.drawable.ic_status_disconnected_icon);
            NotificationManagerCompat.from(this).notify(1568193234, notification);
        }
        // notify the ui
        updateState(541);
    }

    public final void releaseHold() {
        // Refuses while paused; the pause is lifted by the network-restored path, which clears
        // paused first.
        if (paused) {
            //say to log
            Log.w("VPNService", "Do not release paused state");
            return;
        }
        Log.w("VPNService", "processHold");
        // State 541 is kept; any other current state becomes 286. currentState is set in onCreate,
        // so it is non-null here.
        if (currentState.code != 541) updateState(286);
        // Without a network the attempt becomes a network pause instead of a hold release.
        if (!networkAvailable) {
            pause(2);
            return;
        }
        if (Notifications.getInstance().current != 255) {
            Notifications.getInstance().current = 255;
            Notification notification = Notifications.build(this, Notifications.CHANNEL,
                    getString(R.string.vpn_nof_connecting), getString(R.string.vpn_nof_connecting_msg), null,
                    R.drawable.ic_loader);
            NotificationManagerCompat.from(this).notify(1568193234, notification);
        }

        // retryCount counts attempts since the last SELF_OK: calls that find 0, 1, 2 and 3 each
        // release the hold, and the next one publishes 279 and stops.
        if (retryCount > 3) {
            publishState(this, new VpnState(
                    279
            ));
            stopVpn();
            return;
        }
        retryCount++;
        // A fresh TunConfig drops anything gathered in the previous attempt. onHold is cleared so
        // the next >HOLD can schedule another release.
        tunConfig = new TunConfig();
        onHold = false;
        sendRaw("hold release");
    }

    public final void sendRaw(String command) {
        session.tunnel.commands.send(command);
    }

    /**
     * Sends only while connected and not paused: "bytecount 2" turns the >BYTECOUNT reports on and
     * "bytecount off" turns them off. Send errors are recorded, not thrown.
     */
    public final void setByteCountEnabled(boolean enabled) {
        if (connected && !paused) {
            try {
                if(enabled) {
                    session.tunnel.commands.send("bytecount 2");
                } else {
                    session.tunnel.commands.send("bytecount off");
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * IPv4 data has four space-separated fields: local address, netmask, MTU and mode. IPv6 data
     * has the address first and the MTU second. Each call overwrites tunConfig.mtu.
     */
    public final void handleIfconfig(boolean isIpv4, String data) {
        updateState(255);
        if (isIpv4) {
            String[] fields = data.split(" ");
            String localIP = fields[0];
            String netmask = fields[1];
            String mode = fields[3];
            tunConfig.mtu = Integer.parseInt(fields[2]);
            Subnet clientAddress = new Subnet(
                    localIP, netmask);
            long netmaskAsInt = Subnet.toLong(netmask);
            if (32 == clientAddress.length && !netmask.equals("255.255.255.255")) {
                int prefixLength = 31;
                if ((mode.equals("net30")))
                    prefixLength = 30;
                long base = "net30".equals(mode) ?
                        0xFFFFFFFC : 0xFFFFFFFE;

                if ((netmaskAsInt & base) == (Subnet.toLong(clientAddress.ip)
                        & base)) {
                    clientAddress.length = prefixLength;
                } else {
                    clientAddress.length = 32;
                    // PROBABLY P2P
                    if (!"p2p".equals(mode)) {
                        Log.w("VPNService", "Invalid CIDR");
                    }
                }
            }

            if (("p2p".equals(mode) && clientAddress.length < 32)
                    || ("net30".equals(mode) && clientAddress.length < 30)) {
                Log.w("VPNService", "Whatever IDK #R.string.ip_looks_like_subnet");
            }
            // A prefix of 31 or less adds its normalized network as a route entry, so the link's
            // own subnet is routed into the tunnel; a /32 adds no route.
            if (clientAddress.length <= 31) {
                Subnet network = new Subnet(
                        clientAddress.ip, clientAddress.length);
                network.normalize();
                tunConfig.routes.entries.add(
                        new RouteEntries.Entry(network, true)
                );
            }
            tunConfig.netmask = netmask;
            tunConfig.address = clientAddress;
            // The ok reply is sent only after address and netmask are stored, so they are in place
            // before a later OPENTUN.
            session.tunnel.commands.send("needok IFCONFIG ok");
        } else {
            String[] fields = data.split(" ");
            tunConfig.mtu = Integer.parseInt(fields[1]);
            tunConfig.ipv6Address = fields[0];
            session.tunnel.commands.send("needok IFCONFIG6 ok");
        }
    }

    @Override
    public void onCreate() {
        // Setup order matters: session and stateObserver must exist before updateState, and the
        // listener must be registered before the initial network state is pushed through it.
        super.onCreate();
        // Init the session
        session = new Session();
        stateObserver = PublishSubject.create();
        // State
        updateState(694);
        // Set network available
        networkAvailable = true;
        // This broadcast registration covers user-present, screen-on and screen-off.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenAndNetworkReceiver, intentFilter);

        ConnectivityListener receiver = screenAndNetworkReceiver;
            boolean networkUp = false;
            ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkRequest requested = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();
            if (conMgr != null) {
                conMgr.registerNetworkCallback(requested, receiver.networkCallback);

                // On Q and later the active network counts as up if it has a cellular, Wi-Fi or
                // ethernet transport; earlier versions use NetworkInfo.isConnected.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                    final android.net.Network network = conMgr.getActiveNetwork();
                    final NetworkCapabilities capabilities = conMgr.getNetworkCapabilities(network);
                    networkUp = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                } else {
                    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        networkUp = activeNetwork.isConnected();
                    }
                }
                // Shoot the network stat
                receiver.setNetworkAvailable(networkUp);
            }

        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRevoke() {
        // Called when the system takes the VPN permission away: the tunnel is told to terminate
        // and all notifications are cancelled before the platform's own handling.
        session.tunnel.commands.send("signal SIGTERM");
        updateState(694);
        //Stop the notify
        Notifications.cancelAll(this);
        //Stop The service
        super.onRevoke();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the "SVC_START" action acts; any other intent, or null, just returns
        // START_NOT_STICKY, so the system will not restart the service after killing it.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "SVC_START" : {
                        retryCount = 0;
                        connected = false;
                        paused = false;
                        onHold = false;
                        serviceStarted = true;
                        Notifications notifications = Notifications.getInstance();
                        notifications.createChannel(this, Notifications.CHANNEL);
                        // Marking 255 as current means releaseHold does not repost the connecting
                        // notification this call puts up.
                        notifications.current = 255;
                        startForeground(1568193234,
                                Notifications.build(this, Notifications.CHANNEL,
                                        getString(R.string.vpn_nof_connecting),
                                        getString(R.string.vpn_nof_connecting_msg), null, R.drawable.ic_loader));
                        Log.w("VPNService", "prepareVPN");
                        updateState(286);
                        Session session = this.session;
                        // Restart the control message stream
                        if (session.subscriptions != null) {
                            // Disposing the previous CompositeDisposable cancels a session load
                            // still running from an earlier start.
                            session.subscriptions.dispose();
                        }
                        session.subscriptions = new CompositeDisposable();
                        PublishSubject<ControlMessage> messages = PublishSubject.create();
                        session.controlMessages = messages;
                        // SessionCloser runs on completion before controlListener's onComplete.
                        // observeOn moves every control message to the main thread, the same
                        // thread the handler callbacks use.
                        messages.doOnComplete(new SessionCloser(session))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(controlListener);
                        // ServerSource.instance is created lazily with a check, lock and recheck,
                        // so concurrent starts build only one.
                        if (ServerSource.instance == null) {
                            synchronized (ServerSource.class) {
                                if (ServerSource.instance == null) {
                                    ServerSource.instance = new ServerSource();
                                }
                            }
                        }
                        ServerSource serverSource = ServerSource.instance;
                        // Load everything the session needs, then start it
                        Disposable starter = Single.zip(
                                Single.create(new ServerRequest(serverSource, this)).map(ServerMapper.INSTANCE),
                                Single.create(new UserRequest(UserSource.getInstance(this), this)).map(UserMapper.INSTANCE),
                                Single.create(new ConfigRequest(ConfigSource.getInstance(this), true)),
                                SessionZipper.INSTANCE
                        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SessionStarter(session, this),
                                new SessionFailure(session));
                        session.subscriptions.add(starter);
                        break;
                    }
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Same effect as the static publishState, applied to this instance.
     */
    public final void setCurrentState(VpnState vpnState) {
        if (this.stateObserver != null)
            this.stateObserver.onNext(vpnState);
        this.currentState = vpnState;
    }

    public final void handleRoute(boolean isIpv4, String cmd) {
        // IPv4 with 5 fields passes fields 0, 1, 2 and 4, skipping field 3. With 3 or 4 fields,
        // the first three are passed with null. Fewer than 3 raises ConfigException, which
        // produces a cancel reply. IPv6 passes the first two fields.
        String[] fields = cmd.split(" ");
        try {
            if (isIpv4) {
                if (fields.length == 5) {
                    tunConfig.addRoute(
                            //Dest Ip
                            fields[0],
                            //Dest Subnet
                            fields[1],
                            //Gateway
                            fields[2],
                            fields[4]
                    );
                } else {
                    if (fields.length < 3) {
                        throw
                                new TunConfig.ConfigException(
                                "Unknown ROUTE Command "+ cmd
                        );
                    }
                    tunConfig.addRoute(
                            fields[0], fields[1], fields[2], null
                    );
                }
            } else {
                tunConfig.addRouteV6(
                        fields[0], fields[1]
                );
            }
            // The reply names ROUTE or ROUTE6 to match the request being answered.
            sendRaw("needok " + (isIpv4 ? "ROUTE" : "ROUTE6") + " ok");
        } catch (
            TunConfig.ConfigException e
        ) {
            e.printStackTrace();
            sendRaw("needok " + (isIpv4 ? "ROUTE" : "ROUTE6") + " cancel");

            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Runs both from stopVpn, through the handler, and from onDestroy, so it can run twice. An
     * unregisterReceiver failure is only printed, and the listener's own unregister still runs in
     * finally.
     */
    public final void unregisterReceivers() {
        // Unregister the Receiver
        try{
            unregisterReceiver(this.screenAndNetworkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            screenAndNetworkReceiver.unregister(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only "SVC_BIND" gets the local binder; other intents fall back to VpnService's own
            // binding.
            if (action != null && action.equals("SVC_BIND")) {
                return this.binder;
            }
        }
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        Log.w("VPNService", "Service is destroyed.");
        unregisterReceivers();
        // Complete the state stream
        stateObserver.onComplete();
        stateObserver = null;
        session = null;
        this.stopForeground(true);
        // Removing pending callbacks keeps a scheduled hold release or watchdog tick from running
        // against the null session.
        handler.removeCallbacksAndMessages(null);
        Notifications.cancelAll(this);
        super.onDestroy();
    }

    /**
     * Gives in-process clients direct access to the running service instance.
     */
    public final class LocalBinder extends Binder {
        public final VPNService service = VPNService.this;

    }
}
