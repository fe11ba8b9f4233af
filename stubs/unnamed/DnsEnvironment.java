// Stands in for the DNS environment object the system resolver checks before a lookup.
package unnamed;

public final class DnsEnvironment {
    public static final DnsEnvironment INSTANCE = new DnsEnvironment();
}
