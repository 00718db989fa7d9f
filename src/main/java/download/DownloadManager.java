/*
 * Runs each request on a pool of daemon threads. request gives it the next id, marks that id
 * pending and queues a job that POSTs the JSON, parses the reply by tag and posts the outcome to
 * the main thread. deliver calls the listener only while the id is still pending, so cancel or
 * cancelDownload before delivery silences a request without stopping its network call. Any
 * exception goes to onFailure with NO_NETWORK, a nonzero status to onFailure with that status, and
 * anything else to handleResponse.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import app.message.ResponseRouter;
import app.model2.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts each request's JSON to its URL on a worker thread, parses the reply by the request's tag,
 * and hands the result to the listener on the main thread: handleResponse for errorcode 0,
 * onFailure with the server's code and message otherwise, and onFailure with 10002 when no
 * readable reply comes.
 */
public class DownloadManager implements Downloader
{
	/**
	 * Used for any exception thrown while posting or parsing, not only for a lost connection.
	 */
	public static final int NO_NETWORK = 10002;
	/**
	 * Applied to both connect and read, so each phase can wait up to 15 seconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * The first request gets id 1, because incrementAndGet adds before it returns.
	 */
	private final AtomicInteger lastId = new AtomicInteger();
	/**
	 * Synchronized because request and cancel may run on any thread, while deliver removes ids on
	 * the main thread.
	 */
	private final Set<Integer> pending = Collections.synchronizedSet(new HashSet<Integer>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never goes past the core size, so
	 * 4 requests, or setThreadCount's count, run at once and the rest wait in the queue.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, Integer.MAX_VALUE, 30,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
			{
				@Override
				public Thread newThread(Runnable r)
				{
					Thread thread = new Thread(r, "lj-request");
					// Daemon threads do not keep the process alive while requests are still
					// running.
					thread.setDaemon(true);
					return thread;
				}
			});

	public int request(final String url, final int tag, final String message, final NetworkListener listener)
	{
		final int requestId = lastId.incrementAndGet();
		pending.add(requestId);
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				BaseModel model = null;
				String error = null;
				try
				{
					model = ResponseRouter.parseByTag(tag, post(url, message));
				}
				catch (Exception e)
				{
					error = e.toString();
				}
				// Reached after success and after an exception, so each request makes exactly one
				// delivery attempt.
				deliver(tag, requestId, model, error, listener);
			}
		});
		return requestId;
	}

	public void cancel(int requestId)
	{
		pending.remove(requestId);
	}

	private void deliver(final int tag, final int requestId, final BaseModel model, final String error,
			final NetworkListener listener)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// remove both checks and consumes the id, so a request is delivered at most once,
				// and a cancelled one is not delivered at all.
				if (!pending.remove(requestId))
				{
					return;
				}
				if (error != null)
				{
					listener.onFailure(tag, requestId, NO_NETWORK, error);
				}
				else if (model != null && model.getStatus() != 0)
				{
					listener.onFailure(tag, requestId, model.getStatus(), model.getMessage());
				}
				else
				{
					// Status 0 lands here, and so does a null model if parseByTag returns one, so
					// handleResponse can get null.
					listener.handleResponse(tag, model, requestId);
				}
			}
		});
	}

	private static String post(String url, String message) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			// UTF-8 matches the charset declared in the Content-Type header.
			out.write(message.getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws here for HTTP error statuses, and that exception ends in
			// onFailure with NO_NETWORK.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer))
			{
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		}
		finally
		{
			// Runs on success and on failure, so the connection is released either way.
			connection.disconnect();
		}
	}

	/**
	 * Posts the given text to the URL; the tag picks how the reply is parsed.
	 */
	@Override
	public int startDownload(String url, int tag, String message, NetworkListener listener)
	{
		return request(url, tag, message, listener);
	}

	@Override
	public int startDownloadByUrl(String url, String message, NetworkListener listener)
	{
		// Tag 0 picks whatever parse ResponseRouter applies to tag 0.
		return startDownload(url, 0, message, listener);
	}

	/**
	 * Drops the replies of every request still waiting.
	 */
	@Override
	public void cancelDownload()
	{
		// Only the replies are dropped; queued and running posts still go out.
		pending.clear();
	}

	@Override
	public void setThreadCount(int count)
	{
		// Because the queue is unbounded, the core size is the limit on requests running at once.
		executor.setCorePoolSize(count);
	}
}
