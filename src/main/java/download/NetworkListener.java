package download;

import app.model2.BaseModel;

public interface NetworkListener  
{
	enum NetworkStatus
	{
		EDlsInit,
		EDlsDownLoading,
		EDlsDownLoadComplete,
		EDlsDownLoadErr,
	}
	/**
	 * The index argument in each callback identifies which download the event belongs to.
	 */
	void onStatus(NetworkStatus status, int index);
	void onProgress(long current, long total, int index);	
	void handleResponse(int index, BaseModel m, int status);
	void onFailure(int index, int status,int code,  String message);
}
