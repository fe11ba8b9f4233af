/*
 * Checks SystemDns directly and through a DnsCall: localhost resolves to a loopback address, an
 * unknown host throws UnknownHostException, and the call is bound to Dispatchers.IO and returns
 * what a direct lookup returns.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.UnknownHostException;
import kotlinx.coroutines.Dispatchers;
import org.junit.Test;

public class SystemDnsTest {
    @Test
    public void looksUpNowAndThroughACall() throws Exception {
        Dns dns = new SystemDns();
        assertTrue(dns.lookup("localhost").get(0).isLoopbackAddress());
        // The .invalid top-level name is reserved and never resolves, so this lookup fails
        // whatever the network holds.
        assertThrows(UnknownHostException.class, () -> dns.lookup("no-such-host.invalid"));
        DnsCall call = dns.lookupCall(new DnsRequest("localhost"));
        assertSame(Dispatchers.getIO(), call.dispatcher);
        assertEquals(dns.lookup("localhost"), call.execute().get());
        assertEquals("Dns.SYSTEM", dns.toString());
    }
}
