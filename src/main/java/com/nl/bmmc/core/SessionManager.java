/*
 * Keeps the current SessionInfo in a lazily created shared instance. reset clears the session and
 * drops the instance, so the next getInstance builds a fresh one, then calls
 * AppState.clearSession. References obtained earlier still point to the old object, whose session
 * is now null.
 */
package com.nl.bmmc.core;

import com.nl.bistore.bmmc.pojo.SessionInfo;
import com.nl.bmmc.util.AppState;

public class SessionManager
{

    private SessionInfo sessionInfo;
    private static SessionManager instance;
    private byte[] buffer = null;

    private SessionManager()
    {

    }

    public static SessionManager getInstance()
    {
        if (instance == null)
        {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setSessionInfo(SessionInfo sessionInfo)
    {
        this.sessionInfo = sessionInfo;
        if (this.sessionInfo != null)
        {
            // A non-null session must carry operator info, or this log line throws
            // NullPointerException.
            System.out.println("-------------this.sessionInfo-------------" + this.sessionInfo.getOperatorInfo().getOperID());
        }
    }

    public void reset() {
        setSessionInfo(null);
        instance = null;
        System.out.println("++++++++++instance+++++++++++" + instance);
        AppState.clearSession();
    }

    public SessionInfo getSessionInfo()
    {
        return sessionInfo;
    }
}
