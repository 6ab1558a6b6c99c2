package rview;

import java.util.HashMap;
import java.util.Locale;

/**
 * A grammar element for one fixed class of tokens, by the type BnfHelpParser registers it with: 0
 * a date (digits and '-'), 1 a time (digits and ':'), 2 nanoseconds (digits), 3 text up to a
 * single quote, 4 text up to a double quote, 5 text up to the line end, 6 text up to the end of a
 * comment, 7 any text, 10 the hex prefix 0x, 11 the operator ||, 12 a letter or '_', 13 a hex
 * letter, 14 a digit.
 */
public final class FixedValueRule implements GrammarRule {
    private int type;

    FixedValueRule(int type) {
        this.type = type;
    }

    public final String getName() {
        return null;
    }

    public final GrammarRule getParent() {
        return this;
    }

    public final void resolve(HashMap rules) {

    }

    /**
     * Consumes one token of this class from the start of the text and answers the rest, or null
     * when the text does not start with one. The text types 3 to 7 may consume nothing.
     */
    public final String match(String text, CompletionState state) {
        if (state.isExpired() || text.length() == 0) {
            return null;
        }
        int end = 0;
        switch (type) {
            case 0:
                end = span(text, "0123456789-");
                break;
            case 1:
                end = span(text, "0123456789:");
                break;
            case 2:
                end = span(text, "0123456789");
                break;
            case 3:
                return text.substring(until(text, "'"));
            case 4:
                return text.substring(until(text, "\""));
            case 5:
                return text.substring(Math.min(until(text, "\n"), until(text, "\r")));
            case 6:
                return text.substring(until(text, "*/"));
            case 7:
                return "";
            case 10:
                end = text.toLowerCase(Locale.ENGLISH).startsWith("0x") ? 2 : 0;
                break;
            case 11:
                if (!text.startsWith("||")) {
                    return null;
                }
                // an operator: the blanks after it go with it
                return text.substring(2).stripLeading();
            case 12:
                end = isIn(text.charAt(0), 'a', 'z') || text.charAt(0) == '_' ? 1 : 0;
                break;
            case 13:
                end = isIn(text.charAt(0), 'a', 'f') ? 1 : 0;
                break;
            case 14:
                end = span(text.substring(0, 1), "0123456789");
                break;
            default:
                break;
        }
        return end == 0 ? null : text.substring(end);
    }

    /**
     * Proposes the fixed tokens 0x and || where the text typed so far begins them; the other classes
     * have no one text to propose.
     */
    public final void addCompletions(String text, CompletionState state) {
        if (state.isExpired()) {
            return;
        }
        String token = type == 10 ? "0x" : type == 11 ? "||" : null;
        String typed = text.trim();
        if (token != null && token.startsWith(typed.toLowerCase(Locale.ENGLISH)) && typed.length() < token.length()) {
            state.addCompletion(token, token.substring(typed.length()), 1);
        }
    }

    private static int span(String text, String chars) {
        int i = 0;
        while (i < text.length() && chars.indexOf(text.charAt(i)) >= 0) {
            i++;
        }
        return i;
    }

    private static int until(String text, String end) {
        int i = text.indexOf(end);
        return i < 0 ? text.length() : i;
    }

    // a letter between from and to, in either case
    private static boolean isIn(char c, char from, char to) {
        c = Character.toLowerCase(c);
        return c >= from && c <= to;
    }
}
