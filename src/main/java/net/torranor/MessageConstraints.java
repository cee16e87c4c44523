/*
 * Holds two immutable int limits, a maximum line length and a maximum header count, built through
 * a nested builder whose fields both start at -1. The constructor and the builder's constructor
 * are package-private. Code elsewhere therefore gets an instance either by calling newBuilder,
 * setting fields with chained setters and calling build, or by using DEFAULT.
 */
package net.torranor;

/**
 * Limits on the line length and header count of a message.
 *
 */
public class MessageConstraints implements Cloneable {

    /**
     * Built with no setters called, so both limits are -1.
     */
    public static final MessageConstraints DEFAULT = new MessageConstraintsBuilder().build();

    private final int maxLineLength;
    private final int maxHeaderCount;

    MessageConstraints(final int maxLineLength, final int maxHeaderCount) {
        this.maxLineLength = maxLineLength;
        this.maxHeaderCount = maxHeaderCount;
    }

    public static MessageConstraintsBuilder newBuilder() {
        return new MessageConstraintsBuilder();
    }

    @Override
    protected MessageConstraints clone() throws CloneNotSupportedException {
        return (MessageConstraints) super.clone();
    }

    public int getMaxHeaderCount() {
        return maxHeaderCount;
    }

    public int getMaxLineLength() {
        return maxLineLength;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        // With the defaults this yields "[maxLineLength=-1, maxHeaderCount=-1]".
        builder.append("maxLineLength=").append(this.maxLineLength);
        builder.append(", maxHeaderCount=").append(this.maxHeaderCount);
        builder.append("]");
        return builder.toString();
    }

    public static class MessageConstraintsBuilder {

        private int maxLineLength = -1;
        private int maxHeaderCount = -1;

        MessageConstraintsBuilder() {
            super();
        }

        public MessageConstraints build() {
            return new MessageConstraints(maxLineLength, maxHeaderCount);
        }

        /**
         * There is no range check: any int, including a negative one, is stored, and a later call
         * overwrites an earlier one. Each build call makes a new instance from the current values.
         */
        public MessageConstraintsBuilder setMaxHeaderCount(int maxHeaderCount) {
            this.maxHeaderCount = maxHeaderCount;
            return this;
        }

        public MessageConstraintsBuilder setMaxLineLength(int maxLineLength) {
            this.maxLineLength = maxLineLength;
            return this;
        }
    }
}
