// Stands in for a DNS call: the request's host looked up by the system resolver on the given dispatcher.
package unnamed;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class DnsCall implements Callable<List<InetAddress>> {
    public final CoroutineDispatcher dispatcher;
    public final DnsOptions options;
    public final DnsRequest request;

    public DnsCall(CoroutineDispatcher dispatcher, DnsOptions options, DnsRequest request) {
        this.dispatcher = dispatcher;
        this.options = options;
        this.request = request;
    }

    @Override
    public List<InetAddress> call() throws Exception {
        return okhttp3.Dns.SYSTEM.lookup(request.host);
    }

    public Future<List<InetAddress>> execute() {
        FutureTask<List<InetAddress>> task = new FutureTask<>(this);
        ExecutorsKt.asExecutor(dispatcher).execute(task);
        return task;
    }
}
