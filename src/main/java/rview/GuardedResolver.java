package rview;

import java.util.HashMap;

/*
 * Wraps another ParameterHolder: parameters are handed on only once, and
 * lookups are skipped while the cache is expired.
 */
public final class GuardedResolver implements ParameterHolder {

    private ParameterHolder delegate;
    private boolean loaded;

    GuardedResolver(ParameterHolder delegate) {
        this.delegate = delegate;
    }

    public final String getName()  {
        return null;
    }

    public final ParameterHolder getParent()  {
        return this;
    }

    public final void setParameters(HashMap parameters)  {
        // Only the first call reaches the delegate. loaded is set after that call, so if the
        // delegate throws, it stays unset and the next call retries.
        if (!loaded) {
            delegate.setParameters(parameters);
            loaded = true;
        }
    }

    /**
     * Returns null while the cache is expired. An empty name, or one the delegate can't resolve,
     * comes back unchanged.
     */
    public final String getNamedValue(String namedValue, ResourceCache cache)  {
        if (cache.isExpired())
            return null;
        String result;
        if (namedValue.length() == 0)
            result = namedValue;
        else {
            result = delegate.getNamedValue(namedValue, cache);
            if (result == null)
                result = namedValue;
        }
        return result;
    }

    public final void setNamedValue(String namedValue, ResourceCache cache)  {
        if (cache.isExpired())
            return;
        delegate.setNamedValue(namedValue, cache);
    }
}
