package download;

/**
 * Lazily created singleton that holds the one shared DownloadManager.
 */
public class HttpClient
{
	private static final Object LOCK = new Object();
	private static HttpClient instance = null;
	private DownloadManager downloader = null;

	private HttpClient()
	{
		downloader = new DownloadManager();
	}

	public static void init()
	{
		getInstance();
	}

	public static Downloader getDownloader()
	{
		return getInstance().downloader;
	}

	/**
	 * Posts the message to the URL; the reply comes back to the listener on the main thread.
	 */
	public int request(String url, int tag, String message, NetworkListener listener)
	{
		return downloader.request(url, tag, message, listener);
	}

	/**
	 * The reply to a cancelled request is dropped.
	 */
	public void cancel(int requestId)
	{
		downloader.cancel(requestId);
	}

	/**
	 * Creation happens under LOCK, so concurrent first calls build only one instance.
	 */
	public static HttpClient getInstance()
	{
		synchronized (LOCK)
		{
			if (instance == null)
			{
				instance = new HttpClient();
			}
		}
		return instance;
	}
}
