// Stand-in for a TV on the local network that takes screen projection: a receiver on this machine (UDP on localhost)
// that answers the projection SDK's device search with its name.
package com.ss.android.ugc.aweme.projectscreen_api;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LocalTv {
    private static LocalTv instance;

    private final DatagramSocket socket;
    private final String name;

    public static synchronized LocalTv get() {
        if (instance == null) {
            instance = new LocalTv("Living room TV");
        }
        return instance;
    }

    private LocalTv(String name) {
        this.name = name;
        try {
            // Unicast on a free localhost port; a UPnP device listens on the SSDP multicast group,
            // port 1900.
            socket = new DatagramSocket(0, InetAddress.getByName("localhost"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread thread = new Thread(this::answer, "local-tv");
        thread.setDaemon(true);
        thread.start();
    }

    /** Where the TV listens for device searches. */
    public InetSocketAddress address() {
        return (InetSocketAddress) socket.getLocalSocketAddress();
    }

    private void answer() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(probe);
                String search = new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8);
                if (search.startsWith("M-SEARCH") && search.contains("ST: " + DeviceBrowser.MEDIA_RENDERER)) {
                    // Names the TV in a NAME header; a UPnP reply gives a LOCATION URL whose
                    // description holds the name.
                    byte[] reply = ("HTTP/1.1 200 OK\r\nST: " + DeviceBrowser.MEDIA_RENDERER + "\r\nNAME: " + name + "\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }
}
