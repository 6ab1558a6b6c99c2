package rview;

public final class RuleEntry
{

    /**
     * Pairs a help section with its GrammarRule.
     */
    RuleEntry(int index, String section, String key, GrammarRule rule) {
        this.section = section;
        this.rule = rule;
    }

    String section;
    GrammarRule rule;
}
