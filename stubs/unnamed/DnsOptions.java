// Stands in for the options a DNS call is made with.
package unnamed;

public final class DnsOptions {
    public static final DnsOptions DEFAULT = new DnsOptions();
}
