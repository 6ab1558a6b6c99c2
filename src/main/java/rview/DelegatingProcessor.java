package rview;

import java.util.HashMap;

/**
 * Decorates a GrammarRule.
 * <p>
 * Follows chains of named values through the wrapped GrammarRule.
 */
public final class DelegatingProcessor
        implements GrammarRule {
    private GrammarRule delegate;

    /**
     * Constructor: assigns a grammar rule to delegate the implementation to.
     */
    DelegatingProcessor(GrammarRule delegate) {
        this.delegate = delegate;
    }

    /**
     * Get the name of this grammar rule; passes through to the held delegate's getName() method.
     *
     * @return the name.
     */
    public final String getName() {
        return this.delegate.getName();
    }

    /**
     * Get the parent of this grammar rule; returns this object.
     *
     * @return the parent.
     */
    public final GrammarRule getParent() {
        // Returns itself, so walking up parents never leaves this object.
        return this;
    }

    /**
     * Ignores the given parameters.
     */
    public final void resolve(HashMap rules) {
    }

    /**
     * Get a named-value.
     * <p>
     * Looks the name up through the delegate repeatedly, each result being the next name, until nothing more is
     * found; an empty result is returned as is.
     *
     * @param name  the name of the value to look up.
     * @param state the state; nothing is looked up once it has expired.
     * @return the last name found, or null if the state has expired or the name is empty.
     */
    public final String match(String name, CompletionState state) {
        // Expiry is checked once, before the chain is followed.
        if (state.isExpired())
            return null;
        if (name.length() == 0)
            return null;
        String value2;
        // Each found value becomes the next name. For example, a→b with no value for b returns
        // "b". A cycle of names never ends.
        while ((value2 = this.delegate.match(name, state)) != null) {
            if (value2.length() == 0 || value2.equals(name))
                return value2;
            name = value2;
        }

        return name;
    }

    /**
     * Sets a named-value through the delegate, then does the same for each name it leads to.
     *
     * @param name  the name to set.
     * @param state the state; nothing is set once it has expired.
     */
    public final void addCompletions(String name, CompletionState state) {
        if (state.isExpired())
            return;
        String value2;
        while (true) {
            // Sets the current name before reading where it leads.
            this.delegate.addCompletions(name, state);
            value2 = this.delegate.match(name, state);
            // This is an equality test: a name that leads to itself ends the loop.
            if (value2 == null || value2.equals(name))
                return;
            name = value2;
        }
    }
}
