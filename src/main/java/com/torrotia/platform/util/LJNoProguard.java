/*
 * Empty marker interface that declares no members and adds no behaviour.
 */
package com.torrotia.platform.util;

public interface LJNoProguard {

}
