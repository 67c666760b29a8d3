package com.xiaomi.gamecenter.sdk.statistics;

/**
 * One tracked event: its number and, optionally, its type.
 */
public class OneTrackNumBean {
    private final int num;
    private final String eventType;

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
        private int num;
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
            return new OneTrackNumBean(this);
        }
    }
}
