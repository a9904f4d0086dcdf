/*
 * Consumes the management lines of a running tunnel on a thread the constructor starts, so reading
 * begins as soon as the object exists. Each line is classified and forwarded to the subject. The
 * first error ends the thread, and the end of input completes the subject.
 */
package com.client.app.core.tunnel;

import app.vpn.client.core.server.errors.AuthFailedException;
import app.vpn.client.core.server.errors.ConnectionFailedException;

import com.client.app.core.tunnel.model.ControlMessage;

import io.reactivex.subjects.Subject;

/**
 * Reads the OpenVPN process's management interface on its own thread and hands each notification
 * (a line starting with '>') to the session as a ControlMessage. A CONNECTED state becomes "SELF_OK"
 * then "UNLOCK_SWITCH"; refused credentials and fatal errors end the messages with an error, the end
 * of the process ends them. Once a stop is requested, what the process still says is dropped.
 */
public final class ManagementController implements Runnable {
    /**
     * Checked under the class lock; once it is true, lines are still read to the end, but none are
     * forwarded.
     */
    public boolean stopRequested;
    public final Tunnel tunnel;
    public final Subject<ControlMessage> messages;

    public ManagementController(Tunnel tunnel, Subject<ControlMessage> messages) {
        this.tunnel = tunnel;
        this.messages = messages;
        new Thread(this, "management").start();
    }

    @Override
    public void run() {
        try {
            String line;
            while ((line = tunnel.process.readLine()) != null) {
                synchronized (ManagementController.class) {
                    if (stopRequested) {
                        continue;
                    }
                }
                // Checked before the general cases, so a refused password ends the stream instead
                // of going out as an ordinary message.
                if (line.startsWith(">PASSWORD:Verification Failed")) {
                    messages.onError(new AuthFailedException(line));
                    return;
                } else if (line.startsWith(">FATAL:")) {
                    // Seven is the length of ">FATAL:", so ">FATAL:x" reports x.
                    messages.onError(new ConnectionFailedException(line.substring(7)));
                    return;
                } else if (line.startsWith(">STATE:") && line.contains(",CONNECTED,")) {
                    messages.onNext(new ControlMessage("SELF_OK", line, null));
                    messages.onNext(new ControlMessage("UNLOCK_SWITCH", "", null));
                } else if (line.startsWith(">")) {
                    // Lines without a leading '>' are not forwarded.
                    messages.onNext(ControlMessage.parse(line));
                }
            }
            messages.onComplete();
        } catch (InterruptedException e) {
            messages.onError(new ConnectionFailedException(e.toString()));
        }
    }
}
