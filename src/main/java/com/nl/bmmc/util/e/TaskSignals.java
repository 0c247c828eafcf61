/*
 * Observable whose CANCEL value, passed to BaseTask.update, cancels running tasks.
 */
package com.nl.bmmc.util.e;

import java.util.Observable;

public class TaskSignals extends Observable {
	public static final Integer CANCEL=1;
}
