package name.modid.platform;

import java.util.ServiceLoader;

import name.modid.CobblemonBattleInfo;
import name.modid.platform.services.IEventHelper;
import name.modid.platform.services.INetworkHelper;
import name.modid.platform.services.IPlatformHelper;

/**
 * The platform's implementations of the services the common code calls, found through
 * META-INF/services.
 */
public class Services {
    /**
     * Paths and facts of the running platform.
     */
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    /**
     * Registration of client event callbacks.
     */
    public static final IEventHelper EVENTS = load(IEventHelper.class);

    /**
     * Sending of payloads.
     */
    public static final INetworkHelper NETWORK = load(INetworkHelper.class);

    /**
     * Loads the platform's implementation of a service.
     */
    public static <T> T load(Class<T> service) {
        T loaded = ServiceLoader.load(service, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("Failed to load service for " + service.getName()));
        CobblemonBattleInfo.LOGGER.debug("Loaded {} for service {}", loaded, service);
        return loaded;
    }
}
