/*
 * Gate for every method in the SDK: it returns a result marked supported only when a redirect
 * claimed and ran the method.
 */
package com.xiaomi.gamecenter.sdk.robust;

/**
 * The guard each method opens with: a set redirect that takes the method runs it instead of the
 * method's own body.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        // A fresh result on each call, so calls and threads share no state here.
        PatchProxyResult result = new PatchProxyResult();
        // A redirect never sees the instance of a static method. accessDispatch runs only after
        // isSupport says yes.
        if (redirect != null && redirect.isSupport(methodNumber, isStatic ? null : current, params)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNumber, isStatic ? null : current, params);
        }
        return result;
    }
}
