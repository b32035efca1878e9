/*
 * Sends every queued log entry in the LogBuffer to its uploader, one at a time. The LogBuffer
 * class lock prevents two runs from interleaving, and the task does nothing once the buffer is
 * stopped.
 */
package app.navi;

public final class LogUploadTask implements Runnable {
	public final LogBuffer buffer;

	public LogUploadTask(LogBuffer buffer) {
		this.buffer = buffer;
	}

	public final void run() {
		synchronized (LogBuffer.class) {
			if (buffer.stopped) {
				return;
			}

			String entry;
			while ((entry = buffer.queue.poll()) != null) {
				buffer.uploader.upload("1", "101", entry);
			}
		}
	}
}
