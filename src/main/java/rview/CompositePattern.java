/*
 * Joins two grammar rules into one rule that either tries alternatives or chains them, so each
 * child consumes text and hands what remains to the next child. match returns the leftover text,
 * or null when matching fails. addCompletions walks the same children, so completions come from
 * every alternative, or from each child of a chain up to the first one that fails to match.
 * resolve passes the rule table down to the children once per composite.
 */
package rview;

import java.util.ArrayList;
import java.util.HashMap;

// combines grammar rules with "or" (disjunctive) or "and" semantics;
// nested composites of the same kind are flattened

public final class CompositePattern implements GrammarRule {
    private boolean disjunctive;

    private ArrayList children = new ArrayList();

    private boolean visited;

    /**
     * For example, if h1 is an "or" composite of A and B and h2 is C, a new "or" composite gets
     * the flat children A, B, C; if h1 is an "and" composite instead, it stays one child.
     */
    CompositePattern(GrammarRule h1, GrammarRule h2, boolean disjunctive) {
        if (h1 instanceof CompositePattern && ((CompositePattern)h1).disjunctive == disjunctive)
            children.addAll(((CompositePattern) h1).children);
        else
            children.add(h1);

        if (h2 instanceof CompositePattern && ((CompositePattern)h2).disjunctive == disjunctive)
            children.addAll(((CompositePattern) h2).children);
        else
            children.add(h2);

        this.disjunctive = disjunctive;
    }

    private GrammarRule childAt(int i) {
        return (GrammarRule) children.get(i);
    }

    public final String getName() {
        return null;
    }

    /**
     * Returns the last child, which in a chain is the rule matched last.
     */
    public final GrammarRule getParent() {
        return childAt(children.size()-1);
    }

    public final void resolve(HashMap rules) {
        // The visited flag stops a second descent, so a rule graph that reaches this composite
        // again, including through a cycle, is resolved only once.
        if (!visited) {
            for (int i = 0; i < children.size(); i++) {
                childAt(i).resolve(rules);
            }

            visited=true;
        }
    }

    // disjunctive: first child result that is not null;
    // otherwise each child's result is passed on to the next child
    public final String match(String text, CompletionState state) {
        // Empty input fails at once, before any child is tried.
        if (text.length() == 0)
            return null;

        if (disjunctive) {
            for (int i = 0; i < children.size(); i++) {
                String value = childAt(i).match(text, state);
                if (value != null)
                    return value;
            }

            return null;
        }

        for (int i = 0; i < children.size(); i++) {
            GrammarRule rule = childAt(i);
            String value = rule.match(text, state);
            // In a chain, one failing child fails the whole composite.
            if (value == null)
                return null;

            text = value;

        }

        return text;
    }

    public final void addCompletions(String text, CompletionState state) {
        state.isExpired();
        // Every alternative may contribute completions, so no child's result stops this loop.
        if (disjunctive) {
            for (int i = 0; i < children.size(); i++) {
                GrammarRule rule = childAt(i);
                rule.addCompletions(text, state);
            }

            return;
        }

        for (int i = 0; i < children.size(); i++) {
            GrammarRule rule = childAt(i);
            rule.addCompletions(text, state);

            // The child first offers completions for the current text and is then matched; if it
            // can't match, the later children can't be reached, so the loop stops there.
            String value = rule.match(text, state);
            if (value == null)
                break;


            text = value;
        }
    }
}
