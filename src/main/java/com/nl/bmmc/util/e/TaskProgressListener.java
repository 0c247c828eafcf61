/*
 * Progress sink BaseTask drives: start, numeric updates, then empty text.
 */
package com.nl.bmmc.util.e;

public  interface TaskProgressListener{
   void onProgress(Object progress);
   void onProgressText(CharSequence text);
   void start(CharSequence text);
}
