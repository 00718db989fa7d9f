/*
 * Captures one request's outcome: onSuccess or onError stores the api code with its result or
 * error, then sets done, which PlatformTestCase.send polls for.
 */
package testsupport;

import app.net.ResponseCallback;

/** Records what a request's callback was handed. */
public class Reply implements ResponseCallback {
	public int apiCode;
	public Object result;
	public int errorCode;
	public String errorMessage;
	public boolean done;

	@Override
	public void onSuccess(int apiCode, Object result) {
		this.apiCode = apiCode;
		this.result = result;
		done = true;
	}

	@Override
	public void onError(int apiCode, int errCode, String errorMsg) {
		this.apiCode = apiCode;
		errorCode = errCode;
		errorMessage = errorMsg;
		done = true;
	}

	/**
	 * A cancel alone leaves done false, so send fails on timeout.
	 */
	@Override
	public void onCancel(int apiCode) {
	}

	@Override
	public void onFinish(int apiCode) {
	}
}
