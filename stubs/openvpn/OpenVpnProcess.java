package openvpn;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the OpenVPN executable (a native process, which cannot run here), as its management
 * interface shows it with --management-hold and --management-query-passwords. It reads the profile
 * (remote, tun-mtu, connect-retry), holds until released, asks for the user name and password, then
 * connects: the VPN server's side, which checks the credentials and pushes the options, is the API
 * stand-in at the profile's remote address (POST /public/app/openvpn/connect). The pushed options
 * become the NEED-OK requests for the tunnel (IFCONFIG, ROUTE, DNSSERVER, DNSDOMAIN,
 * PERSIST_TUN_ACTION, OPENTUN); once a TUN descriptor comes with OPENTUN's answer it is CONNECTED and
 * counts the bytes that apps send into the TUN, reported by >BYTECOUNT at the interval asked. No
 * packet reaches a server, so nothing comes back: the "in" count stays 0. SIGUSR1 restarts (a new
 * hold), SIGTERM ends the process, and with it the management stream.
 */
public final class OpenVpnProcess implements Runnable {
    static final String END = new String("end");

    final BlockingQueue<String> output = new LinkedBlockingQueue<>();
    final BlockingQueue<Object[]> commands = new LinkedBlockingQueue<>();
    final Map<String, String> options = new HashMap<>();
    final Deque<String[]> needs = new ArrayDeque<>();
    final byte[] buffer = new byte[4096];
    String username;
    String password;
    String address;
    InputStream tun;
    long in;
    long out;
    int interval;
    long nextCount;
    boolean running = true;
    volatile boolean reset;

    public static OpenVpnProcess start(String config) throws IOException {
        OpenVpnProcess process = new OpenVpnProcess();
        for (String line : Files.readAllLines(Paths.get(config))) {
            String[] option = line.trim().split("\\s+", 2);
            process.options.put(option[0], option.length > 1 ? option[1] : "");
        }
        Thread thread = new Thread(process, "openvpn");
        thread.setDaemon(true);
        thread.start();
        return process;
    }

    /** The next line of the management interface; null once the process has ended. */
    public String readLine() throws InterruptedException {
        String line = output.take();
        if (line == END) {
            output.add(END);
            return null;
        }
        return line;
    }

    /** A management command, with the descriptors sent along with it. */
    public void command(String line, FileDescriptor... fds) {
        commands.add(new Object[] {line, fds});
    }

    /** The VPN server resets the connection (it tells the client on its control channel). */
    public void pushReset() {
        reset = true;
    }

    @Override
    public void run() {
        say(">INFO:OpenVPN Management Interface Version 5 -- type 'help' for more info");
        say(">HOLD:Waiting for hold release:0");
        try {
            while (running) {
                Object[] command = commands.poll(100, TimeUnit.MILLISECONDS);
                if (command != null) {
                    handle((String) command[0], (FileDescriptor[]) command[1]);
                }
                if (tun != null) {
                    while (tun.available() > 0) {
                        out += Math.max(0, tun.read(buffer));
                    }
                    if (interval > 0 && System.currentTimeMillis() >= nextCount) {
                        nextCount += interval * 1000L;
                        say(">BYTECOUNT:" + in + "," + out);
                    }
                    if (reset) {
                        reset = false;
                        say(">NOTIFY:info,server-pushed-connection-reset");
                    }
                }
            }
        } catch (Exception e) {
            say(">FATAL:" + e);
        }
        closeTun();
        output.add(END);
    }

    void handle(String line, FileDescriptor[] fds) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            // Any command starting with hold counts as a release here. OpenVPN releases only on
            // "hold release", and a bare "hold" just reports the hold flag.
            case "hold":
                say("SUCCESS: hold release succeeded");
                say(">PASSWORD:Need 'Auth' username/password");
                break;
            case "username":
                username = quoted(line);
                say("SUCCESS: 'Auth' username entered, but not yet verified");
                break;
            case "password":
                password = quoted(line);
                say("SUCCESS: 'Auth' password entered, but not yet verified");
                connect();
                break;
            case "needok":
                answer(words[1].replace("'", ""), words[2], fds);
                break;
            case "bytecount":
                interval = "off".equals(words[1]) ? 0 : Integer.parseInt(words[1]);
                nextCount = System.currentTimeMillis() + interval * 1000L;
                say("SUCCESS: bytecount interval changed");
                break;
            case "signal":
                say("SUCCESS: signal " + words[1] + " thrown");
                closeTun();
                needs.clear();
                // Every signal other than SIGUSR1 ends the process here. In OpenVPN, SIGHUP
                // restarts it and SIGUSR2 only prints statistics.
                if ("SIGUSR1".equals(words[1])) {
                    say(">STATE:" + System.currentTimeMillis() / 1000 + ",RECONNECTING,SIGUSR1,,,,,");
                    say(">HOLD:Waiting for hold release:" + options.getOrDefault("connect-retry", "5"));
                } else {
                    running = false;
                }
                break;
            // These commands get only a SUCCESS line. No log lines are ever sent and no proxy is
            // used, unlike OpenVPN.
            case "log":
            case "proxy":
                say("SUCCESS: " + words[0] + " " + words[1]);
                break;
            default:
                say("ERROR: unknown command, enter 'help' for more options");
        }
    }

    /** Authenticates with the VPN server and turns the options it pushes into the tunnel's NEED-OK requests. */
    void connect() throws Exception {
        String[] remote = options.get("remote").split("\\s+");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + remote[0] + ":" + remote[1]
                + "/public/app/openvpn/connect").openConnection();
        connection.setDoOutput(true);
        try (OutputStream body = connection.getOutputStream()) {
            body.write(new JSONObject().put("username", username).put("password", password).toString()
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed connection ends the process here. OpenVPN would wait the connect-retry time
            // and try again.
            say(">FATAL:connect to " + remote[0] + ":" + remote[1] + " failed: " + e.getMessage());
            running = false;
            return;
        }
        if (connection.getResponseCode() != 200) {
            say(">PASSWORD:Verification Failed: 'Auth'");
            running = false;
            return;
        }
        JSONArray push;
        try (InputStream answer = connection.getInputStream()) {
            push = new JSONObject(new Scanner(answer, "UTF-8").useDelimiter("\\A").next()).getJSONArray("push");
        }
        String gateway = null;
        String topology = "net30";
        String ifconfig = null;
        List<String> routes = new ArrayList<>();
        List<String[]> dhcp = new ArrayList<>();
        for (int i = 0; i < push.length(); i++) {
            String[] option = push.getString(i).split(" ");
            if ("route-gateway".equals(option[0])) {
                gateway = option[1];
            } else if ("topology".equals(option[0])) {
                topology = option[1];
            } else if ("ifconfig".equals(option[0])) {
                address = option[1];
                ifconfig = option[1] + " " + option[2];
            } else if ("route".equals(option[0])) {
                routes.add(option[1] + " " + (option.length > 2 ? option[2] : "255.255.255.255"));
            } else if ("redirect-gateway".equals(option[0])) {
                routes.add("0.0.0.0 128.0.0.0");
                routes.add("128.0.0.0 128.0.0.0");
            } else if ("dhcp-option".equals(option[0])) {
                dhcp.add(new String[] {"DNS".equals(option[1]) ? "DNSSERVER" : "DNSDOMAIN", option[2]});
            }
        }
        needs.add(new String[] {"IFCONFIG", ifconfig + " " + options.getOrDefault("tun-mtu", "1500") + " " + topology});
        for (String route : routes) {
            needs.add(new String[] {"ROUTE", route + " " + gateway});
        }
        needs.addAll(dhcp);
        // The request names no action here. OpenVPN names the tun action it proposes in this
        // message.
        needs.add(new String[] {"PERSIST_TUN_ACTION", ""});
        needs.add(new String[] {"OPENTUN", "tun"});
        ask();
    }

    void ask() {
        String[] need = needs.peek();
        say(">NEED-OK:Need '" + need[0] + "' confirmation MSG:" + need[1]);
    }

    void answer(String name, String reply, FileDescriptor[] fds) {
        String[] need = needs.peek();
        if (need == null || !need[0].equals(name)) {
            say("ERROR: no pending NEED-OK for " + name);
            return;
        }
        needs.poll();
        say("SUCCESS: needok command succeeded");
        if (!"OPENTUN".equals(name)) {
            ask();
        } else if ("ok".equals(reply) && fds.length > 0) {
            tun = new FileInputStream(fds[0]);
            String[] remote = options.get("remote").split("\\s+");
            // This is the only state line on the way up, and it is sent even though no "state on"
            // command was given. OpenVPN sends >STATE lines only after "state on", and passes
            // through states such as WAIT and AUTH before CONNECTED.
            say(">STATE:" + System.currentTimeMillis() / 1000 + ",CONNECTED,SUCCESS," + address + "," + remote[0]
                    + "," + remote[1] + ",,");
        } else {
            say(">FATAL:Cannot open TUN");
            running = false;
        }
    }

    void closeTun() {
        try {
            if (tun != null) {
                tun.close();
            }
        } catch (IOException ignored) {
            // Closed already.
        }
        tun = null;
        interval = 0;
    }

    static String quoted(String command) {
        int start = command.indexOf('"');
        // As OpenVPN reads it: a backslash escapes the character after it.
        return command.substring(start + 1, command.lastIndexOf('"')).replaceAll("\\\\(.)", "$1");
    }

    void say(String line) {
        output.add(line);
    }
}
