/*
 * Checks the thread pool through a Recorder worker that logs each lifecycle step, tagged with
 * whether it ran on the Swing event thread or on a pool thread. Latches let a test hold workers
 * inside work() until it releases them, so the pool can be filled. awaitLog waits for finish
 * before the log is read. With five workers held busy, a sixth assign is refused. init, finish and
 * update or showError run on the event thread, while work runs on a pool thread.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive;
import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ThreadPoolTest {

	/** Logs each step with the thread it ran on; work() waits on the gate, then throws when told. */
	static class Recorder extends SwingWorker {
		final List log = Collections.synchronizedList(new ArrayList());
		final CountDownLatch working = new CountDownLatch(1);
		final CountDownLatch finished = new CountDownLatch(1);
		final CountDownLatch gate;
		final Exception failure;

		Recorder(CountDownLatch gate, Exception failure) {
			this.gate = gate;
			this.failure = failure;
		}

		/**
		 * Tags each step with its thread, so that order and thread are checked together in one
		 * list comparison.
		 */
		private String at(String step) {
			return step + (SwingUtilities.isEventDispatchThread() ? "@edt" : "@pool");
		}

		public void init() {
			log.add(at("init"));
		}

		public void work() throws Exception {
			log.add(at("work"));
			working.countDown();
			// Blocks until the test counts the gate down; a gate created with count zero lets work
			// pass straight through.
			gate.await();
			if (failure != null) {
				throw failure;
			}
		}

		public void finish() {
			log.add(at("finish"));
			finished.countDown();
		}

		public void update() {
			log.add(at("update"));
		}

		public void showError(Exception e) {
			log.add(at("showError " + e.getMessage()));
		}

		/** The log once finish() and whatever follows it in the same event have run. */
		List awaitLog() throws Exception {
			assertTrue(finished.await(5, TimeUnit.SECONDS));
			TestArchive.flush();
			return log;
		}
	}

	@Test
	public void assignRefusesWhenEveryThreadIsBusy() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		List busy = new ArrayList();
		try {
			for (int i = 0; i < 5; i++) {
				Recorder worker = new Recorder(gate, null);
				ThreadPool.getInstance().assign(worker);
				busy.add(worker);
			}
			try {
				ThreadPool.getInstance().assign(new Recorder(gate, null));
				fail("a sixth worker while five are busy");
			} catch (UnavailableThreadsException expected) {
			}
		} finally {
			// In finally so the held workers are released even when the sixth assign is not
			// refused, leaving the shared pool free for the next test.
			gate.countDown();
		}
		// Waiting for every worker to finish keeps their threads from still being busy when
		// another test assigns work.
		for (int i = 0; i < busy.size(); i++) {
			((Recorder) busy.get(i)).awaitLog();
		}
	}

	@Test
	public void stepsRunInOrderOnTheirThreads() throws Exception {
		// A latch with count zero never blocks, so work returns at once.
		CountDownLatch open = new CountDownLatch(0);
		Recorder ok = new Recorder(open, null);
		ThreadPool.getInstance().assign(ok);
		assertEquals(Arrays.asList(new Object[] {"init@edt", "work@pool", "finish@edt", "update@edt"}),
				ok.awaitLog());

		Recorder failing = new Recorder(open, new Exception("boom"));
		ThreadPool.getInstance().assign(failing);
		assertEquals(Arrays.asList(new Object[] {"init@edt", "work@pool", "finish@edt", "showError boom@edt"}),
				failing.awaitLog());

		// This gate is never opened, so work stays blocked until the interrupt below.
		Recorder stopped = new Recorder(new CountDownLatch(1), null);
		ThreadPool.getInstance().assign(stopped);
		// Waits until work has started, so the interrupt reaches a thread blocked in gate.await
		// rather than one that has not yet run.
		assertTrue(stopped.working.await(5, TimeUnit.SECONDS));
		stopped.interrupt();
		// The expected log ends at finish: an interrupted worker gets neither update nor
		// showError.
		assertEquals(Arrays.asList(new Object[] {"init@edt", "work@pool", "finish@edt"}),
				stopped.awaitLog());
	}
}
