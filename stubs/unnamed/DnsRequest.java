// Stands in for a DNS request: the host to look up.
package unnamed;

public final class DnsRequest {
    public final String host;

    public DnsRequest(String host) {
        this.host = host;
    }
}
