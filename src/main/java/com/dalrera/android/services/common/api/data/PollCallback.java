package com.dalrera.android.services.common.api.data;

/**
 * What the user did with a poll: the poll ({@code pollType}: 0 the NPS poll, 1 the store redirect,
 * 2 the custom store redirect), the outcome ({@code stateType}: 0 answered, 1 and 2 dismissed), and
 * for an answered NPS poll its vote and comment.
 */
public class PollCallback {

    private final int pollType;
    private final int stateType;
    private final int vote;
    private final String comment;

    public PollCallback(int pollType, int stateType, int vote, String comment) {
        this.pollType = pollType;
        this.stateType = stateType;
        this.vote = vote;
        this.comment = comment;
    }

    public int getPollType() {
        return pollType;
    }

    public int getStateType() {
        return stateType;
    }

    public int getVote() {
        return vote;
    }

    public String getComment() {
        return comment;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int pollType;
        private int stateType;
        private int vote = -1;
        private String comment;

        /** An answered NPS poll: its vote and comment. */
        public Builder nps(int vote, String comment) {
            pollType = 0;
            stateType = 0;
            this.vote = vote;
            this.comment = comment;
            return this;
        }

        public Builder npsPopupCancel() {
            pollType = 0;
            stateType = 1;
            return this;
        }

        public Builder npsScreenCancel() {
            pollType = 0;
            stateType = 2;
            return this;
        }

        public Builder redirectToStore() {
            pollType = 1;
            stateType = 0;
            return this;
        }

        public Builder redirectToStoreCancel() {
            pollType = 1;
            stateType = 1;
            return this;
        }

        public PollCallback build() {
            return new PollCallback(pollType, stateType, vote, comment);
        }
    }
}
