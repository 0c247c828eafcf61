/*
 * Outcomes a BaseTask subclass returns from runInBackground.
 */
package com.nl.bmmc.util.e;

public enum TaskResult {

	 OK,
	 FAILED,
	 CANCELLED,
	 NOT_FOLLOWED_ERROR,
	 IO_ERROR,
    AUTH_ERROR

}
