/*
 * Resolves host names through the platform resolver, InetAddress.getAllByName, and offers an
 * asynchronous DnsCall that runs on the IO dispatcher with default options.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class SystemDns implements Dns {
    @Override
    public final List lookup(String host) {
        try {
            // A null host throws here, outside the inner try, so it is rethrown as is rather than
            // wrapped.
            host.getClass();
            DnsEnvironment.INSTANCE.getClass();
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                addresses.getClass();
                return kotlin.collections.ArraysKt.toList(addresses);
            } catch (NullPointerException e) {
                // Only a NullPointerException from the lookup becomes an UnknownHostException,
                // with the original as its cause. An UnknownHostException itself passes through.
                Throwable error = new UnknownHostException("Broken system behaviour for dns lookup of ".concat(host));
                error.initCause(e);
                throw error;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final DnsCall lookupCall(DnsRequest dnsRequest) {
        DnsEnvironment.INSTANCE.getClass();
        return new DnsCall(kotlinx.coroutines.Dispatchers.getIO(), DnsOptions.DEFAULT, dnsRequest);
    }

    @Override
    public String toString() {
        return "Dns.SYSTEM";
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
