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
	 * The index or tag argument in each callback identifies which request the event belongs to;
	 * the request id tells apart requests with the same tag.
	 */
	void onStatus(NetworkStatus status, int index);
	void onProgress(long current, long total, int index);	
	void handleResponse(int tag, BaseModel model, int requestId);
	void onFailure(int tag, int requestId,int code,  String message);
}
