package com.torberio.game.proxy;

/**
 * Stand-in for the channel host framework's exit callback: onExit when the game may close,
 * onNo3rdExiterProvide when the channel has no exit screen of its own.
 */
public interface XMExitCallback {

	void onExit();

	void onNo3rdExiterProvide();
}
