package device;

/**
 * Receiver of the device facts that go with a request to the update server, one name and value
 * at a time (for example the request's headers).
 */
public interface DeviceParams {
    void put(String name, String value);
}
