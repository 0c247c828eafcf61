/*
 * Stand-in for com.nl.sysmgr.bt.OperatorInfoBt, the server's operator entity from the back-end's
 * system-management library (not served by any registry). The app uses it only as a field type of
 * com.nl.bistore.bmmc.pojo.SessionData, so it is an empty Serializable class.
 */
package com.nl.sysmgr.bt;

import java.io.Serializable;

public class OperatorInfoBt implements Serializable {

	private static final long serialVersionUID = 1L;
}
