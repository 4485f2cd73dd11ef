package unnamed;

// Worker thread for async operations
public final class WorkerTask implements Runnable {

    WorkerTask(AppController controller) {}

    /** Async worker thread execution */
    public final void run() {
        Flow.load(new PageRefreshHandler(this), null);
    }
}
