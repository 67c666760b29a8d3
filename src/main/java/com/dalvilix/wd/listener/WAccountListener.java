/*
 * Groups the account callbacks. LoginListener carries the game-facing login result that WD.login
 * fills in.
 */
package com.dalvilix.wd.listener;

public interface WAccountListener {

    interface LoginListener {
        /**
         * code 301 with the account's uid on success, another code with the reason otherwise.
         */
        void onLogin(int code, String msg);
    }
}
