package com.jalvivel.foundation.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Locale;

/**
 * The device's Wi-Fi MAC address, read from the kernel or from the network interface.
 */
public final class MacUtils {
    private static final String WLAN = "wlan0";
    /** What Android answers when apps may not read the address */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private MacUtils() {
    }

    /** "AA:BB:CC:DD:EE:FF", or "" when there is none */
    public static String getMac() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/" + WLAN + "/address"))) {
            String line = reader.readLine();
            if (line != null && !line.trim().isEmpty()) {
                return line.trim().toUpperCase(Locale.US);
            }
        } catch (Exception ignored) {
            // not readable: ask the interface
        }
        try {
            NetworkInterface wlan = NetworkInterface.getByName(WLAN);
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A well-formed address that is neither hidden nor all zeros */
    public static boolean isCheckMacAddress(String mac) {
        return mac != null && mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")
                && !HIDDEN_MAC.equals(mac) && !"00:00:00:00:00:00".equals(mac);
    }
}
