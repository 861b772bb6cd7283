// Stand-in for the screen-projection SDK's device search: sends a search to the network's search address (here the
// TV stand-in LocalTv on this machine), makes a device of each TV that answers and reports them on the main thread.
package com.ss.android.ugc.aweme.projectscreen_api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DeviceBrowser {
    static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final int SEARCH_MILLIS = 1500;

    /** Where searches go: the TV stand-in on this machine. */
    public static InetSocketAddress searchAddress = LocalTv.get().address();

    public interface Callback {
        /** All devices found so far in this search. */
        void onDevicesFound(List<IDevice> devices);
    }

    private DeviceBrowser() {
    }

    /** Searches for TVs for a short while; each new answer reports the devices found so far. */
    public static void browse(Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            List<IDevice> found = new ArrayList<>();
            try (DatagramSocket socket = new DatagramSocket()) {
                byte[] search = ("M-SEARCH * HTTP/1.1\r\nMAN: \"ssdp:discover\"\r\nST: " + MEDIA_RENDERER + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(search, search.length, searchAddress));
                long end = System.currentTimeMillis() + SEARCH_MILLIS;
                byte[] buffer = new byte[1024];
                while (System.currentTimeMillis() < end) {
                    socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    socket.receive(answer);
                    TvDevice device = TvDevice.from(answer);
                    if (device != null && found.stream().noneMatch(device::equalsDevice)) {
                        found.add(device);
                        List<IDevice> devices = new ArrayList<>(found);
                        main.post(() -> callback.onDevicesFound(devices));
                    }
                }
            } catch (SocketTimeoutException e) {
                // the search window is over
            } catch (IOException e) {
                // no network: nothing found
            }
        }, "device-browser");
        thread.setDaemon(true);
        thread.start();
    }

    /** A TV that answered a search: its address and the name it gave. */
    static final class TvDevice implements IDevice {
        private final String ip;
        private final String name;
        private boolean selected;

        private TvDevice(String ip, String name) {
            this.ip = ip;
            this.name = name;
        }

        static TvDevice from(DatagramPacket answer) {
            String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
            if (!text.startsWith("HTTP/1.1 200") || !text.contains("ST: " + MEDIA_RENDERER)) {
                return null;
            }
            for (String line : text.split("\r\n")) {
                if (line.startsWith("NAME: ")) {
                    return new TvDevice(answer.getAddress().getHostAddress(), line.substring(6));
                }
            }
            return null;
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String getIp() {
            return ip;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public boolean equalsDevice(IDevice device) {
            return device != null && ip.equals(device.getIp()) && name.equals(device.getName());
        }
    }
}
