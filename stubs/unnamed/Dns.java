// Stands in for OkHttp's Dns with the lookupCall it lacks in the served okhttp.
package unnamed;

public interface Dns extends okhttp3.Dns {
    DnsCall lookupCall(DnsRequest request);
}
