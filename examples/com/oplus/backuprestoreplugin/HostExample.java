package com.oplus.backuprestoreplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * Does the host app's part for BackupRestorePlugin: loads it, hands it one BLE scan result for
 * each "serviceData:rssi" item of -Dscans, prints its answer and the service it started, and
 * unloads it. Run: mvn -B test -Dtest=HostExample -Dscans=65:-60,65:-70
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        BackupRestorePlugin plugin = new BackupRestorePlugin(new ContextWrapper(app), app);
        plugin.onLoad();
        for (String item : System.getProperty("scans", "65:-60,65:-70").split(",")) {
            int colon = item.lastIndexOf(':');
            String serviceData = item.substring(0, colon);
            int rssi = Integer.parseInt(item.substring(colon + 1));
            boolean taken = plugin.shouldParseProtocol(scanResult(serviceData, rssi));
            System.out.println("scan \"" + serviceData + "\" rssi " + rssi + " -> " + taken);
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                System.out.println("  started: nothing");
                continue;
            }
            System.out.println("  started: action=" + started.getAction() + " package="
                    + started.getPackage() + " flags=0x" + Integer.toHexString(started.getFlags()));
            Bundle extras = started.getExtras();
            for (String key : extras.keySet()) {
                System.out.println("    " + key + "=" + extras.get(key));
            }
        }
        plugin.onUnload();
    }

    /** A scan result whose record holds the given text as 0x159D service data. */
    public static ScanResult scanResult(String serviceData, int rssi) {
        byte[] data = serviceData.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[data.length + 4];
        record[0] = (byte) (data.length + 3); // length of the AD structure: type, UUID and data
        record[1] = 0x16; // service data with a 16-bit UUID
        record[2] = (byte) 0x9D; // UUID 0x159D, little-endian
        record[3] = 0x15;
        System.arraycopy(data, 0, record, 4, data.length);
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(record), rssi, 0);
    }
}
