package rview;

public final class ResolverBinding
{

    /**
     * Pairs a form name with its GrammarRule.
     */
    ResolverBinding(int formIndex, String formName, String parameter, GrammarRule holder) {
        this.name = formName;
        this.resolver = holder;
    }

    String name;
    GrammarRule resolver;
}
