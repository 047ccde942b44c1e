package com.heytap.accessory;

import com.heytap.accessory.plugin.discovery.IDeathListener;
import com.heytap.accessory.plugin.discovery.IDiscoveryRequest;
import com.heytap.accessory.plugin.discovery.RemoteMessenger;
import com.heytap.accessory.plugin.discovery.RequestInfo;
import com.heytap.accessory.plugin.discovery.SdkConsts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the accessory host app's discovery service (action RQSERVICE in package
 * com.heytap.accessory), which is a device-facing service and not part of this project. It scans
 * nothing: it keeps, per package and app id, the filters registered and which of them are started
 * or paused, keeps the death listeners and messengers it is given, says discovery is supported and
 * answers SUCCESS_REQUEST. Tests and examples serve it to RequestClient's binding through
 * Robolectric.
 */
public class HostDiscoveryService extends IDiscoveryRequest.Stub {
    /** What one package and app id asked for. */
    public static class Client {
        public final Map<String, RequestInfo> filters = new LinkedHashMap<>();
        public final Set<String> started = new LinkedHashSet<>();
        public final Set<String> paused = new LinkedHashSet<>();
    }

    private final Map<String, Client> clients = new HashMap<>();
    public final List<RemoteMessenger> messengers = new ArrayList<>();
    public final List<IDeathListener> deathListeners = new ArrayList<>();

    public Client client(String packageName, String appId) {
        return clients.computeIfAbsent(packageName + "/" + appId, key -> new Client());
    }

    private static List<String> orEmpty(List<String> filterIds) {
        return filterIds == null ? new ArrayList<>() : filterIds;
    }

    @Override
    public boolean isDiscoverySupported() {
        return true;
    }

    @Override
    public void registerDeathListener(RemoteMessenger messenger, IDeathListener listener) {
        messengers.add(messenger);
        deathListeners.add(listener);
    }

    @Override
    public int registerDiscoveryRequest(String packageName, String appId, List<RequestInfo> requestInfos) {
        if (requestInfos != null) {
            for (RequestInfo info : requestInfos) {
                client(packageName, appId).filters.put(info.getFilterId(), info);
            }
        }
        return SdkConsts.Result.SUCCESS_REQUEST;
    }

    @Override
    public int unregisterDiscoveryRequest(String packageName, String appId, List<String> filterIds) {
        Client client = client(packageName, appId);
        for (String id : orEmpty(filterIds)) {
            client.filters.remove(id);
            client.started.remove(id);
            client.paused.remove(id);
        }
        return SdkConsts.Result.SUCCESS_REQUEST;
    }

    @Override
    public int unregisterDiscoveryRequestWithAppId(String packageName, String appId) {
        Client client = client(packageName, appId);
        client.filters.clear();
        client.started.clear();
        client.paused.clear();
        return SdkConsts.Result.SUCCESS_REQUEST;
    }

    @Override
    public int startDiscovery(String packageName, String appId, List<String> filterIds) {
        client(packageName, appId).started.addAll(orEmpty(filterIds));
        return SdkConsts.Result.SUCCESS_REQUEST;
    }

    @Override
    public int pauseDiscovery(String packageName, String appId, List<String> filterIds) {
        client(packageName, appId).paused.addAll(orEmpty(filterIds));
        return SdkConsts.Result.SUCCESS_REQUEST;
    }

    @Override
    public int resumeDiscovery(String packageName, String appId, List<String> filterIds) {
        client(packageName, appId).paused.removeAll(orEmpty(filterIds));
        return SdkConsts.Result.SUCCESS_REQUEST;
    }

    @Override
    public int stopDiscovery(String packageName, String appId, List<String> filterIds) {
        Client client = client(packageName, appId);
        client.started.removeAll(orEmpty(filterIds));
        client.paused.removeAll(orEmpty(filterIds));
        return SdkConsts.Result.SUCCESS_REQUEST;
    }

    @Override
    public int stopDiscoveryWithAppId(String packageName, String appId) {
        Client client = client(packageName, appId);
        client.started.clear();
        client.paused.clear();
        return SdkConsts.Result.SUCCESS_REQUEST;
    }
}
