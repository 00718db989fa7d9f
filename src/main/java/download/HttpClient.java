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
	 * Creation happens under LOCK, so concurrent first calls build only one instance.
	 */
	private static HttpClient getInstance()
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
