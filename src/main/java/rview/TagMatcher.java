/*
 * Matches one grammar keyword against the start of the input and offers completions for it. A
 * keyword of one character, or one already entirely upper case, is literal: it matches
 * case-insensitively as a prefix and is consumed. Any other keyword is a reference that resolve
 * links to another rule from the rules map, and match and addCompletions then delegate to that
 * rule. Non-literal matchers therefore need resolve to run before match.
 */
package rview;

import java.util.HashMap;
import java.util.Locale;

public final class TagMatcher implements GrammarRule {
    private boolean literal;
    private String keyword;
    private GrammarRule next;
    private int kind;
    private String section;


    public TagMatcher(String name, String section) {
        keyword = name;
        this.section = section;
        if (name.length() == 1 || name.equals(name.toUpperCase(Locale.ENGLISH))) {
            literal = true;
        }
        // Completion kind is 2 for sections whose name starts with "function" in any case, and 1
        // otherwise.
        kind = section.toLowerCase(Locale.ENGLISH).startsWith("function") ? 2 : 1;
    }

    public final String getName() {
        return keyword;
    }

    public final GrammarRule getParent() {
        return this;
    }


    public final void resolve(HashMap rules) {
        if (next != null) {
            next.resolve(rules);
        }
        if (literal) {
            return;
        }
        // Tries the whole keyword lower-cased, then each shorter suffix, and links the first hit;
        // keyword "ItemList" tries "itemlist", then "temlist", and so on. If nothing is found, an
        // Error naming the keyword is thrown.
        for (int i = 0; i < keyword.length() && next == null; i++) {
            String suffix = keyword.substring(i);
            RuleEntry entry = (RuleEntry) rules.get(suffix.toLowerCase(Locale.ENGLISH));
            if (entry != null) {
                next = entry.rule;
                return;
            }
        }
        if (next == null) {
            throw new Error(">>>" + keyword + "<<<");
        }
    }

    public final String match(String text, CompletionState state) {
        if (state.isExpired()) {
            return null;
        }
        if (text.length() == 0) {
            return null;
        }
        if (literal) {
            String upperText = text.toUpperCase(Locale.ENGLISH);
            if (upperText.startsWith(keyword)) {
                String s = text.substring(keyword.length());


                // Whitespace after the keyword is skipped, except for the keyword "_".
                while (!keyword.equals("_") && s.length() > 0 && Character.isWhitespace(s.charAt(0))) {
                    s = s.substring(1);
                }
                return s;
            } else {
                return null;
            }
        }

        String res = next.match(text, state);
        // The delegate's result loses its leading whitespace unless this keyword, or the resolved
        // rule's name, starts with "@".
        if (res != null &&
                !keyword.startsWith("@") &&
                !(next.getName() != null && next.getName().startsWith("@"))) {
            while (res.length() > 0 && Character.isWhitespace(res.charAt(0))) {
                res = res.substring(1);
            }
        }
        return res;
    }

    public final void addCompletions(String text, CompletionState state) {
        if (state.isExpired()) {
            return;
        }
        if (literal) {
            String apActual = text.trim();
            String apAdjust = apActual;
            String p = apActual;
            p = p.toUpperCase(Locale.ENGLISH);

            // Offers the rest of the keyword when the trimmed text is empty, or is a
            // case-insensitive prefix shorter than the keyword; text "ma" against keyword "MATCH"
            // adds "TCH".
            if (apAdjust.length() == 0 ||
                    keyword.startsWith(p)) {
                if (apAdjust.length() < keyword.length()) {
                    state.addCompletion(keyword, keyword.substring(apAdjust.length()),
                            kind);
                }
            }
        } else if (next != null) {
            next.addCompletions(text, state);
        }
    }
}
