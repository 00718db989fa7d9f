package com.torberio.game.proxy;

/**
 * Stand-in for the channel host framework's user type; the plug-in only holds a reference to it.
 */
public class XMUser {
}
