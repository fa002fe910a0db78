package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SwingWorkers on a fixed number of threads; nothing is queued, so a task arriving while
 * every thread is busy is refused.
 */
public class ThreadPool {

	private static final int POOL_SIZE = 5;

	private static ThreadPool INSTANCE = new ThreadPool();

	/**
	 * With a core size of 0 and a SynchronousQueue, each task starts a thread, up to 5. Idle
	 * threads end after 60 seconds, and a sixth concurrent task is rejected.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, POOL_SIZE, 60L,
			TimeUnit.SECONDS, new SynchronousQueue());

	private ThreadPool() {
	}

	public static ThreadPool getInstance() {
		return INSTANCE;
	}

	public void assign(SwingWorker worker) throws UnavailableThreadsException {
		try {
			executor.execute(worker);
		} catch (RejectedExecutionException e) {
			throw new UnavailableThreadsException("All the " + POOL_SIZE + " threads are busy");
		}
	}
}
