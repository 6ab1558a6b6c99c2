package rview;

public final class ResolverBinding
{

    /**
     * Pairs a form name with its ParameterHolder.
     */
    ResolverBinding(int formIndex, String formName, String parameter, ParameterHolder holder) {
        this.name = formName;
        this.resolver = holder;
    }

    String name;
    ParameterHolder resolver;
}
