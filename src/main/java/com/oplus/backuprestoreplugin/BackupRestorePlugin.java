/*
 * Discovery plugin that looks at BLE scan results and, for those carrying service data under the
 * 0x159D service UUID with a strong enough signal, starts a service in a target package with the
 * scan result attached. shouldParseProtocol(ScanResult) first runs checkBleSignalThreshold, which
 * compares RSSI with a threshold read from the service data, and only then doParseProtocol, which
 * picks the package from the device brand and locale and sends the intent. The brand and locale
 * results are cached in static fields, so each is worked out once per process and shared by all
 * instances. onLoad starts a HandlerThread and onUnload quits it.
 */
package com.oplus.backuprestoreplugin;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.heytap.accessory.plugin.discovery.DiscoveryPlugin;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BackupRestorePlugin extends DiscoveryPlugin {
    private static final String TAG = BackupRestorePlugin.class.getSimpleName();
    private static final int PLUGIN_VERSION = 1;
    /**
     * Target package in every case except an OPLUS_RED device whose locale property lacks zh-CN.
     */
    private static final String PACKAGE_NAME_OPLUS_GREEN = "com.coloros.backuprestore";
    private static final String PACKAGE_NAME_OPLUS_RED = "com.oneplus.backuprestore";

    /**
     * Extra keys put on the intent that doParseProtocol sends.
     */
    public static final String ENTER_FROM_OAF = "isEnterFromOAF";
    public static final String SCAN_RESULT = "ScanResult";

    /**
     * Created and started in onLoad, quit and cleared in onUnload; no other method here uses it.
     */
    private HandlerThread mHandlerThread = null;
    /**
     * Cached result of getDeviceBrand; being static, it outlives unload and is shared by all
     * instances.
     */
    private static Brand sDeviceBrand = null;

    private static final int UUID_159D = 0x159D;
    private static final String UUID_FORMAT = "0000%04x-0000-1000-8000-00805f9b34fb";
    /**
     * With %04x the value 0x159D gives 0000159d-0000-1000-8000-00805f9b34fb, the 16-bit UUID
     * placed in the Bluetooth base UUID, which is the key used to look up service data.
     */
    private UUID ADV_SERVICE_UUID = UUID.fromString(String.format(UUID_FORMAT, UUID_159D));

    /**
     * Null until isExpVersion first runs, then holds its cached answer.
     */
    private static Boolean sExpVersion = null;

    public BackupRestorePlugin(Context hostContext, Context pluginContext) {
        super(hostContext, pluginContext);
    }

    @Override
    public boolean shouldParseProtocol(ScanResult scanResult) {
        // Weak or unmatched advertisements are dropped here, before any intent is built.
        if (!checkBleSignalThreshold(scanResult)) {
            Log.d(TAG, "shouldParseProtocol ble signal less than threshold!");
            return false;
        }
        return doParseProtocol(scanResult);
    }

    /**
     * Returns true only when the record has service data under ADV_SERVICE_UUID, its first two
     * characters parse as an integer N, and the RSSI is at least -N; any missing piece or parse
     * failure yields false.
     */
    private boolean checkBleSignalThreshold(ScanResult scanResult) {
        Log.d(TAG, "checkBleSignalThreshold");
        boolean result = false;
        if (scanResult == null || scanResult.getDevice() == null) {
            Log.d(TAG, "checkBleSignalThreshold scan result is null");
            return false;
        }
        try {
            ScanRecord sr = scanResult.getScanRecord();
            byte[] serviceData = null;
            if (sr != null) {
                serviceData = sr.getServiceData(new ParcelUuid(ADV_SERVICE_UUID));
                if (serviceData != null) {
                    String serviceDataString = new String(serviceData, StandardCharsets.UTF_8);
                    // At least two characters are needed for the substring below.
                    if (serviceDataString.length() > 1) {
                        // The first two characters of the service data hold the negated RSSI threshold
                        int bleSignalThreshold = Integer.parseInt(serviceDataString.substring(0, 2)) * -1;

                        int rssi = scanResult.getRssi();
                        Log.d(TAG, "checkBleSignalThreshold rssi:" + rssi
                                + ", bleSignalThreshold:" + bleSignalThreshold);
                        if (rssi >= bleSignalThreshold) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "checkBleSignalThreshold " + ex.getMessage());
        }
        return result;
    }

    /**
     * Returns true whenever the scan result and its device are non-null, even if starting the
     * service throws.
     */
    private boolean doParseProtocol(ScanResult scanResult) {
        Log.d(TAG, "doParseProtocol");
        if (scanResult == null || scanResult.getDevice() == null) {
            Log.d(TAG, "doParseProtocol scan result is null");
            return false;
        }
        Log.d(TAG, "scanResult: " + scanResult);
        String packageName;
        if (Brand.OPLUS_RED == getDeviceBrand() && isExpVersion()) {
            packageName = PACKAGE_NAME_OPLUS_RED;
        } else {
            packageName = PACKAGE_NAME_OPLUS_GREEN;
        }

        Log.d(TAG, "call package name:" + packageName);
        Intent intent = new Intent("com.oplusos.intent.action.phone_clone.quick_setup_dialog");
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ENTER_FROM_OAF, true);
        intent.putExtra("DIALOG_ID", 0);

        // ScanResult is Parcelable, so the receiving service can read it back under the
        // SCAN_RESULT key.
        Bundle bundle = new Bundle();
        bundle.putParcelable(SCAN_RESULT, scanResult);
        intent.putExtras(bundle);

        Log.d(TAG, "startService new");
        try {
            // Started through the host's application context rather than the plugin context.
            getHostContext().getApplicationContext().startService(intent);
        } catch (Exception e){
            Log.w(TAG, "startActivity action: $action, error: ${e.message}");
        }

        return true;
    }

    @Override
    public boolean shouldParseProtocol(Bundle bundle) {
        return false;
    }

    @Override
    public int getSdkVersion() {
        return PLUGIN_VERSION;
    }

    @Override
    public void onLoad() {
        Log.d(TAG, "onLoad");
        initHandler();
    }

    @Override
    public void onUnload() {
        Log.d(TAG, "onUnload");
        releasePlugin();
    }

    /**
     * releasePlugin sets the field to null, so a load that follows an unload builds a new thread.
     */
    private void initHandler() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("connect service");
        }
        mHandlerThread.start();
    }

    private void releasePlugin() {
        Log.d(TAG, "releasePlugin");

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Base64-encodes the lowercased Build.BRAND and compares it with the BrandString constants in
     * order; the first match picks the Brand, otherwise OTHER, and the result is cached in
     * sDeviceBrand.
     */
    private Brand getDeviceBrand() {
        if (sDeviceBrand != null) {
            return sDeviceBrand;
        }
        // encodeLowerCase is false, so the Base64 output keeps its mixed case and can match the
        // constants exactly.
        String brandStr = getBase64EncodeString(Build.BRAND, true, false);
        Brand brand = Brand.OTHER;
        if (brandStr != null) {
            if (brandStr.equals(BrandString.OPLUS_GREEN)) {
                brand = Brand.OPLUS_GREEN;
            } else if (brandStr.equals(BrandString.OPLUS_RED)) {
                brand = Brand.OPLUS_RED;
            } else if (brandStr.equals(BrandString.CHRYSANTHEMUM_DAD)) {
                brand = Brand.CHRYSANTHEMUM_DAD;
            } else if (brandStr.equals(BrandString.CHRYSANTHEMUM_SON)) {
                brand = Brand.CHRYSANTHEMUM_SON;
            } else if (brandStr.equals(BrandString.MI)) {
                brand = Brand.MI;
            } else if (brandStr.equals(BrandString.BLUE_V)) {
                brand = Brand.BLUE_V;
            } else if (brandStr.equals(BrandString.THREE_STAR)) {
                brand = Brand.THREE_STAR;
            } else {
                brand = Brand.OTHER;
            }
        }
        sDeviceBrand = brand;
        return sDeviceBrand;
    }

    /**
     * Returns an empty string for null or empty src or if encoding throws; NO_PADDING drops
     * trailing '=' and NO_WRAP keeps one line, so a 5-byte input gives 7 characters instead of 8.
     */
    private String getBase64EncodeString(String src, boolean toLowerCase, boolean encodeLowerCase) {
        String result = "";
        try {
            if (TextUtils.isEmpty(src)) {
                return result;
            }
            String reg = toLowerCase ? src.toLowerCase() : src;
            result = Base64.encodeToString(reg.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING | Base64.NO_WRAP);
            if (encodeLowerCase) {
                result = result.toLowerCase();
            }
            return result;
        } catch (Exception e) {
            Log.d(TAG, "getBase64EncodeString exception. srcStr:" + src + ", e:" + e);
        }
        return result;
    }

    /**
     * True when the locale property does not contain zh-CN; worked out once and kept in the static
     * sExpVersion.
     */
    private boolean isExpVersion() {
        if (sExpVersion == null) {
            sExpVersion = !getProp("ro.product.locale", "").contains("zh-CN");
            Log.d(TAG, "isExpVersion: " + sExpVersion);
        }
        return sExpVersion;
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String, String), a
     * class outside the public SDK; any exception or error returns def.
     */
    private String getProp(String key, String def) {
        try {
            try {
                Class<?> systemPropertiesClazz = Class.forName("android.os.SystemProperties");
                Method method = systemPropertiesClazz.getMethod("get", new Class[]{String.class, String.class});
                // get is static, so invoke ignores the Class object passed as its receiver.
                return (String) method.invoke(systemPropertiesClazz, new Object[]{key, "unknown"});
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        } catch (Throwable th) {
            return def;
        }
    }

    // Base64 (no padding, no wrap) of the lowercase Build.BRAND values
    private interface BrandString {
        String OPLUS_GREEN = "b3Bwbw";
        String OPLUS_RED = "b25lcGx1cw";
        String CHRYSANTHEMUM_DAD = "aHVhd2Vp";
        String CHRYSANTHEMUM_SON = "aG9ub3I";
        String MI = "eGlhb21p";
        String BLUE_V = "dml2bw";
        String THREE_STAR = "c2Ftc3VuZw";
        String APPLE_DEVICE = "aXBob25l";
    }

    /**
     * Values produced by getDeviceBrand; only OPLUS_RED changes which package doParseProtocol
     * targets.
     */
    private enum Brand {
        OPLUS_GREEN,
        OPLUS_RED,
        CHRYSANTHEMUM_DAD,
        CHRYSANTHEMUM_SON,
        MI,
        BLUE_V,
        THREE_STAR,
        OTHER
    }
}
