package tun;

import android.net.IVpnManager;
import android.os.ParcelFileDescriptor;

import com.android.internal.net.VpnConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the device's TUN interface and the system VPN service that creates it (a device,
 * which the host has not): VpnService.Builder.establish() asks service() for the interface, which
 * records the configuration that the builder gathered (addresses, routes, DNS servers, MTU) and
 * hands the app the interface's end of a pipe. What an app sends into the VPN (send) comes out of
 * that end, to be read by the VPN's process. Registered with the host by the caller, under the
 * system service name Context.VPN_MANAGEMENT_SERVICE.
 */
public final class TunDevice implements InvocationHandler {
    /** The configuration of the interface that is up. */
    public volatile VpnConfig config;
    private volatile ParcelFileDescriptor system;

    public IVpnManager service() {
        return (IVpnManager) Proxy.newProxyInstance(IVpnManager.class.getClassLoader(), new Class<?>[] {IVpnManager.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
        if (!"establishVpn".equals(method.getName())) {
            // Every other call of the VPN manager does nothing and answers false or null, whereas
            // the system service acts on it.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        config = (VpnConfig) args[0];
        system = pipe[1];
        return pipe[0];
    }

    /** An app sends a packet through the VPN. */
    public void send(byte[] packet) throws IOException {
        new FileOutputStream(system.getFileDescriptor()).write(packet);
    }
}
