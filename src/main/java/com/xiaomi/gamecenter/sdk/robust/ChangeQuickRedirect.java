/*
 * Interface a hot fix implements. PatchProxy calls isSupport with a method number, and calls
 * accessDispatch to run the replacement only when isSupport answers true.
 */
package com.xiaomi.gamecenter.sdk.robust;

/**
 * A hot fix for one class: it says which of the class's methods it takes, and runs them in their
 * place. A class holds it in its static changeQuickRedirect field.
 */
public interface ChangeQuickRedirect {

    /**
     * current is null for static methods.
     */
    boolean isSupport(int methodNumber, Object current, Object[] params);

    Object accessDispatch(int methodNumber, Object current, Object[] params);
}
