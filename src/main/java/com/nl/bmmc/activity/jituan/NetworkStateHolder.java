/*
 * Holds a context and two public network states, current and previous, which stay null until a
 * caller assigns them.
 */
package com.nl.bmmc.activity.jituan;

import android.content.Context;
import android.net.NetworkInfo;

public class NetworkStateHolder {

    private Context context;

    public NetworkInfo.State currentState = null;
    public NetworkInfo.State previousState = null;

    public NetworkStateHolder(Context context) {
        this.context = context;
    }
}
