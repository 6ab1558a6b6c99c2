package rview;

import java.util.HashMap;

/**
 * Decorates a GrammarRule.
 * <p>
 * Matches the wrapped GrammarRule again and again, for the repeats written ... and ,... in the syntax.
 */
public final class RepeatRule
        implements GrammarRule {
    private GrammarRule delegate;

    /**
     * Constructor: assigns a grammar rule to delegate the implementation to.
     */
    RepeatRule(GrammarRule delegate) {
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
     * Match the delegate repeatedly.
     * <p>
     * Matches the text through the delegate repeatedly, each rest being the next text, until it no longer
     * matches; an empty rest is returned as is.
     *
     * @param text  the text to match.
     * @param state the state; nothing is matched once it has expired.
     * @return the rest after the last match, or null if the state has expired or the text is empty.
     */
    public final String match(String text, CompletionState state) {
        // Expiry is checked once, before the chain is followed.
        if (state.isExpired())
            return null;
        if (text.length() == 0)
            return null;
        String rest;
        // Each rest becomes the next text. When the delegate no longer matches, the text reached so
        // far is returned.
        while ((rest = this.delegate.match(text, state)) != null) {
            if (rest.length() == 0 || rest.equals(text))
                return rest;
            text = rest;
        }

        return text;
    }

    /**
     * Adds completions through the delegate, then does the same for each rest its match leaves.
     *
     * @param text  the text to complete.
     * @param state the state; nothing is added once it has expired.
     */
    public final void addCompletions(String text, CompletionState state) {
        if (state.isExpired())
            return;
        String rest;
        while (true) {
            // Adds completions for the current text before matching it.
            this.delegate.addCompletions(text, state);
            rest = this.delegate.match(text, state);
            // This is an equality test: a match that leaves the text as it was ends the loop.
            if (rest == null || rest.equals(text))
                return;
            text = rest;
        }
    }
}
