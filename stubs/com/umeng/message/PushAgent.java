// Stand-in for Umeng push's PushAgent: no push service, an in-memory alias table keyed by alias and
// type. Setting an alias always succeeds; deleting a pair that is not set fails.
package com.umeng.message;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final Set<List<String>> aliases = new HashSet<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** No push service to start. */
    public void onAppStart() {
    }

    public synchronized void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.add(Arrays.asList(alias, type));
        callBack.onMessage(true, "alias set");
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed = aliases.remove(Arrays.asList(alias, type));
        callBack.onMessage(removed, removed ? "alias deleted" : "alias not set");
    }
}
