package rview;

import java.util.HashMap;

/*
 * Wraps another GrammarRule that may be left out ([x] in the syntax): the rule map is handed on
 * only once, and matching is skipped while the state is expired.
 */
public final class OptionalRule implements GrammarRule {

    private GrammarRule delegate;
    private boolean loaded;

    OptionalRule(GrammarRule delegate) {
        this.delegate = delegate;
    }

    public final String getName()  {
        return null;
    }

    public final GrammarRule getParent()  {
        return this;
    }

    public final void resolve(HashMap rules)  {
        // Only the first call reaches the delegate. loaded is set after that call, so if the
        // delegate throws, it stays unset and the next call retries.
        if (!loaded) {
            delegate.resolve(rules);
            loaded = true;
        }
    }

    /**
     * Returns null while the state is expired. An empty text, or one the delegate doesn't match,
     * comes back unchanged.
     */
    public final String match(String text, CompletionState state)  {
        if (state.isExpired())
            return null;
        String result;
        if (text.length() == 0)
            result = text;
        else {
            result = delegate.match(text, state);
            if (result == null)
                result = text;
        }
        return result;
    }

    public final void addCompletions(String text, CompletionState state)  {
        if (state.isExpired())
            return;
        delegate.addCompletions(text, state);
    }
}
