// Stand-in for the Facebook SDK's GameRequestContent: the SDK is not available here; holds what a
// game request sends.
package com.facebook.share.model;

/**
 * Builder-made holder that keeps only message, recipient, data and title, unlike the Facebook SDK
 * class, which also carries an action type, object id, filters and suggestions.
 */
public class GameRequestContent {
    private final String message;
    private final String to;
    private final String data;
    private final String title;

    private GameRequestContent(Builder b) {
        message = b.message;
        to = b.to;
        data = b.data;
        title = b.title;
    }

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String message;
        private String to;
        private String data;
        private String title;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
