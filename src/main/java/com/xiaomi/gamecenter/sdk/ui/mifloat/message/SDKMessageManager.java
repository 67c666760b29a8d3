/*
 * Thread-safe queue of message strings: any thread may add, and MiMsgManager takes them all at
 * once. Every method locks the singleton. A take therefore sees a consistent snapshot, and no add
 * is lost between the copy and the clear.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's messages waiting to be shown to the player.
 */
public class SDKMessageManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final SDKMessageManager INSTANCE = new SDKMessageManager();
    /**
     * Guarded by this. It keeps insertion order, and duplicates and nulls stay as given.
     */
    private final List<String> messages = new ArrayList<>();

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 721, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        messages.add(message);
    }

    /**
     * The waiting messages, which are no longer kept.
     */
    synchronized List<String> takeMessages() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 722, new Class[0], List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        // Copy and clear happen under the same lock. For example, a queue holding a and b returns
        // [a, b] and is left empty. Handing out messages itself would let the caller see later
        // changes.
        List<String> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }

    /**
     * Drops the waiting messages.
     */
    public synchronized void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 720, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        messages.clear();
    }
}
