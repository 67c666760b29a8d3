/*
 * Immutable event value built through its Builder. The builder collects num and eventType in any
 * order, and build copies them into a new bean. Later builder changes therefore never reach beans
 * already built. DataCollectFactory reads both fields into its track body.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * One tracked event: its number and, optionally, its type.
 */
public class OneTrackNumBean {
    private final int num;
    private final String eventType;

    /**
     * Private, so Builder.build is the only way to make one.
     */
    private OneTrackNumBean(Builder builder) {
        this.num = builder.num;
        this.eventType = builder.eventType;
    }

    public int getNum() {
        return num;
    }

    public String getEventType() {
        return eventType;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays 0 when num is never called.
         */
        private int num;
        /**
         * Stays null unless eventType is called, and the bean then carries null.
         */
        private String eventType;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public OneTrackNumBean build() {
            // Only build is guarded, as method 660. The setters always run as written.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 660, new Class[0], OneTrackNumBean.class);
            if (result.isSupported) {
                return (OneTrackNumBean) result.result;
            }
            return new OneTrackNumBean(this);
        }
    }
}
