/*
 * Stand-in for Facebook's SDK (com.facebook.share.model), a sign-in service that is not rebuilt
 * here.
 */
package com.facebook.share.model;

public final class GameRequestContent {

    private final String message;

    private GameRequestContent(Builder builder) {
        this.message = builder.message;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
