package rview;

import java.util.HashMap;

/*
 * Wraps another GrammarRule: parameters are handed on only once, and
 * lookups are skipped while the state is expired.
 */
public final class GuardedResolver implements GrammarRule {

    private GrammarRule delegate;
    private boolean loaded;

    GuardedResolver(GrammarRule delegate) {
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
     * Returns null while the state is expired. An empty name, or one the delegate can't resolve,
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
