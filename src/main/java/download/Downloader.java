/*
 * Declares the operations for starting, cancelling and tuning the thread count of downloads.
 */
package download;

public interface Downloader
{
	int startDownloadByUrl(String url, String message, NetworkListener listener);
	int startDownload(String url,int tag, String message, NetworkListener listener);
	void cancelDownload();
	void setThreadCount(int count);
}
