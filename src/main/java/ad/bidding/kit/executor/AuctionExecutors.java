package ad.bidding.kit.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The threads the auctions run on (the bidders may block). */
public class AuctionExecutors {
    private static AuctionExecutors instance;

    private final ExecutorService c2sExecutor = Executors.newCachedThreadPool();
    private final ExecutorService s2sExecutor = Executors.newCachedThreadPool();
    private final ExecutorService bksExecutor = Executors.newCachedThreadPool();

    public static synchronized AuctionExecutors getInstance() {
        if (instance == null) {
            instance = new AuctionExecutors();
        }
        return instance;
    }

    public Executor getC2SExecutor() {
        return c2sExecutor;
    }

    public Executor getS2SExecutor() {
        return s2sExecutor;
    }

    public Executor getBksExecutor() {
        return bksExecutor;
    }
}
