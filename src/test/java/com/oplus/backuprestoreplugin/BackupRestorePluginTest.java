/*
 * Checks BackupRestorePlugin as a host would drive it: onLoad and onUnload start and quit a thread
 * named "connect service", a scan whose service data passes its checks starts the quick setup
 * service, and scans it declines start nothing. Scan results are built with
 * HostExample.scanResult, and started services are read from the shadow application's queue.
 */
package com.oplus.backuprestoreplugin;

import static com.oplus.backuprestoreplugin.HostExample.scanResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupRestorePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Context host = new ContextWrapper(app);
    private final BackupRestorePlugin plugin = new BackupRestorePlugin(host, app);

    /**
     * Finds the thread by name among all live threads, since the plug-in does not expose it;
     * returns null when none is alive.
     */
    private static Thread connectThread() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("connect service") && thread.isAlive()) {
                return thread;
            }
        }
        return null;
    }

    @Test
    public void loadStartsTheThreadAndUnloadQuitsIt() throws InterruptedException {
        assertEquals("com.oplus.backuprestoreplugin", app.getPackageName());
        plugin.onLoad();
        Thread first = connectThread();
        assertTrue(first != null);
        plugin.onUnload();
        // join waits at most five seconds, so a thread that never quits fails the next assertion
        // instead of hanging the test.
        first.join(5000);
        assertFalse(first.isAlive());

        plugin.onLoad();
        Thread second = connectThread();
        assertTrue(second != null);
        // A second load must start a new thread rather than reuse the one that quit.
        assertNotSame(first, second);
        plugin.onUnload();
    }

    @Test
    public void strongSignalStartsTheQuickSetupService() {
        // Set against the refused cases below: data starting 65 is taken at -65 but "65" is
        // refused at -66, and "6" or "a5" are refused even at -1.
        ScanResult scan = scanResult("65xyz", -65);
        assertTrue(plugin.shouldParseProtocol(scan));

        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("com.oplusos.intent.action.phone_clone.quick_setup_dialog", intent.getAction());
        assertEquals("com.coloros.backuprestore", intent.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertTrue(intent.getBooleanExtra(BackupRestorePlugin.ENTER_FROM_OAF, false));
        assertEquals(0, intent.getIntExtra("DIALOG_ID", -1));
        assertEquals(scan, intent.getParcelableExtra(BackupRestorePlugin.SCAN_RESULT));
    }

    @Test
    public void refusedScansStartNothing() {
        ScanResult noServiceData = new ScanResult(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(new byte[] {2, 0x01, 0x06}), -40, 0);
        ScanResult[] refused = {scanResult("65", -66), noServiceData, scanResult("6", -1),
                scanResult("a5", -1), null};
        for (ScanResult scan : refused) {
            assertFalse(String.valueOf(scan), plugin.shouldParseProtocol(scan));
        }
        // An empty Bundle is declined as well.
        assertFalse(plugin.shouldParseProtocol(new Bundle()));
        assertNull(shadowOf(app).getNextStartedService());
        // getSdkVersion answers 1 for this plug-in, the same version DialogUtilsTest finds in
        // every dialog request.
        assertEquals(1, plugin.getSdkVersion());
    }
}
