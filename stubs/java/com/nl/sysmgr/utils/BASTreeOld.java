/*
 * Stand-in for com.nl.sysmgr.utils.BASTreeOld, the server's older function tree from the back-end's
 * system-management library (not served by any registry). The app uses it only as a field type of
 * com.nl.bistore.bmmc.pojo.SessionData, so it is an empty Serializable class.
 */
package com.nl.sysmgr.utils;

import java.io.Serializable;

public class BASTreeOld implements Serializable {

	private static final long serialVersionUID = 1L;
}
