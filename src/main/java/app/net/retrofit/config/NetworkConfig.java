/*
 * Marker interface with no members; the converters and interceptor cast it to NetworkClient.
 */
package app.net.retrofit.config;

public interface NetworkConfig {
}
