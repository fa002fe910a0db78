package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import javax.swing.SwingUtilities;

/**
 * Task run by the ThreadPool: init() on the event thread, work() on the pool thread, then finish()
 * and either update() or showError() on the event thread. Nothing but finish() follows an
 * interrupt().
 */
public abstract class SwingWorker implements Runnable {

	private Thread thread;
	private boolean interrupted = false;

	public void init() {
	}

	public abstract void work() throws Exception;

	public void finish() {
	}

	public void update() {
	}

	public void showError(Exception e) {
	}

	public void run() {
		// interrupt() reads thread under the same lock, so an interrupt that arrives while work()
		// runs reaches the running thread.
		synchronized (this) {
			thread = Thread.currentThread();
		}
		Exception error = null;
		try {
			// invokeAndWait blocks until init() has finished, so work() never overlaps it. Calling
			// run() on the event thread itself would fail here.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					init();
				}
			});
			work();
		} catch (Exception e) {
			error = e;
		} finally {
			// Cleared before returning, so a later interrupt() no longer hits the pool thread,
			// which may be running another task by then.
			synchronized (this) {
				thread = null;
			}
		}
		final Exception workError = error;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// finish() runs even after an interrupt or an error.
				finish();
				if (workInterrupted()) {
					return;
				}
				if (workError == null) {
					update();
				} else {
					showError(workError);
				}
			}
		});
	}

	public synchronized void interrupt() {
		interrupted = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	public synchronized boolean workInterrupted() {
		return interrupted;
	}
}
