/*
 * Offers completion candidates and consumes matching tokens for query text, using table and column
 * metadata from a CompletionSource and an integer mode fixed at construction. addCompletions
 * offers column names (modes 0 and 4), table names from a scanner chosen by a schema qualifier
 * (mode 1), or aliases and table names followed by a dot (mode 2). match strips a leading column
 * name, table name, alias word or identifier from the text and returns the rest, or null when
 * nothing matches. match also writes to the CompletionState through addTable and putTableAlias.
 * The completion methods read tables and aliases back through getTables and getTableAliases, so
 * earlier match calls shape later suggestions.
 */
package rview;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Autocompleter implements GrammarRule {
    /**
     * Supplies defaultScanner, used by every mode, and the scanners array, which only the mode 1
     * schema-qualified completion searches.
     */
    private CompletionSource source;
    /**
     * Selects behaviour in both addCompletions and match. With any value outside 0 to 4,
     * addCompletions adds nothing and match returns an empty string for non-empty text.
     */
    private int mode;

    Autocompleter(CompletionSource source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    /**
     * Returns null; the rule carries no name.
     */
    public final String getName() {
        return null;
    }

    /**
     * The rule is its own parent.
     */
    public final GrammarRule getParent() {
        return this;
    }

    /**
     * No-op; the rule holds no references to other rules that would need looking up in the map.
     */
    public final void resolve(HashMap rules) {

    }

    /**
     * Mode 3 adds no completions, and neither do unknown modes.
     */
    public final void addCompletions(String text, CompletionState state) {
        switch (mode) {
            case 0:
            case 4:
                completeEntries(text, state);
                break;
            case 1: {
                // a qualifier ending in "." selects the scanner of that name
                TableScanner scanner = source.defaultScanner;
                String qualifier = state.text.toUpperCase(Locale.ENGLISH).trim();
                if (qualifier.endsWith(".")) {
                    for (int i = 0; i < source.scanners.length; i++) {
                        // Tested with endsWith, so for state text "X.SALES." the scanner whose
                        // schemaPattern upper-cases to SALES is picked; the first match in array
                        // order wins.
                        if (qualifier.endsWith(source.scanners[i].schemaPattern.toUpperCase(Locale.ENGLISH) + ".")) {
                            scanner = source.scanners[i];
                            break;
                        }
                    }
                }
                String prefix = text.trim().toUpperCase(Locale.ENGLISH);
                TableInfo[] tables = scanner.tables;
                for (int i = 0; i < tables.length; i++) {
                    TableInfo table = tables[i];
                    // An empty prefix offers every table. For prefix "CUS" and a table named
                    // CUSTOMER with javaName "Customer", this adds ("Customer", "tomer"). The
                    // remainder is cut from javaName by the prefix length.
                    if ((prefix.length() == 0 || table.tableName.toUpperCase(Locale.ENGLISH).startsWith(prefix))
                            && prefix.length() < table.javaName.length()) {
                        state.addCompletion(table.javaName, table.javaName.substring(prefix.length()), 0);
                    }
                }
                return;
            }
            case 2:
                completeKeys(text, state);
                return;
            case 3:
                return;
            default:
                break;
        }
    }

    /**
     * Offers alias keys first, then recorded tables that no alias points to, each followed by a
     * dot. For prefix "C", alias C1 for CUSTOMER and a recorded table CART, it adds ("C1.", "1.")
     * and ("CART.", "ART."); CUSTOMER itself is skipped.
     */
    private static void completeKeys(String text, CompletionState state) {
        String prefix = text.trim().toUpperCase(Locale.ENGLISH);
        HashMap map = state.getTableAliases();
        HashSet seen = new HashSet<>();
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                // Every alias target goes into seen before the prefix filter, so an aliased table
                // stays hidden even when its alias does not match the prefix.
                seen.add(((TableInfo) entry.getValue()).tableName.toUpperCase(Locale.ENGLISH));
                // Skips a key when a non-empty prefix does not start it, or when the prefix is
                // already as long as the key. Keys are compared as stored; aliases registered by
                // extractPrefix are already upper-case.
                if (prefix.length() != 0 && !key.startsWith(prefix) || prefix.length() >= key.length()) {
                    continue;
                }
                state.addCompletion(key + ".", key.substring(prefix.length()) + ".", 0);
            }
        }
        HashSet resources;
        if ((resources = state.getTables()) != null) {
            for (TableInfo table : (HashSet<TableInfo>) resources) {
                String name = table.tableName.toUpperCase(Locale.ENGLISH);
                if (!seen.contains(name) && (prefix.length() == 0 || name.startsWith(prefix)) && prefix.length() < name.length()) {
                    state.addCompletion(name + ".", name.substring(prefix.length()) + ".", 0);
                }
            }
        }
    }

    /**
     * Offers column names after resolving which table they belong to. Blank text means no table
     * and no prefix. Text ending in "." names a table or alias and completes all of its columns.
     * Any other text is a column prefix. For "c." with alias C for CUSTOMER, every CUSTOMER column
     * is offered in full.
     */
    private void completeEntries(String text, CompletionState state) {
        String prefix = "";
        String tableName;
        if (text.trim().length() == 0) {
            tableName = null;
            // Blank text right after a dot in the state text offers nothing.
            if (state.text.trim().endsWith(".")) {
                return;
            }
        } else {
            String upper = text.trim().toUpperCase(Locale.ENGLISH);
            if (upper.endsWith(".")) {
                tableName = upper.substring(0, upper.length() - 1);
            } else {
                prefix = text.trim().toUpperCase(Locale.ENGLISH);
                tableName = null;
            }
        }

        // Recorded tables only narrow the search when no table was named.
        HashSet resources = null;
        HashMap map = state.getTableAliases();
        if (tableName == null && state.getTables() != null) {
            resources = state.getTables();
        }

        TableInfo table = null;
        // An alias is replaced by its table, whose upper-cased name then drives the column lookup.
        if (tableName != null && map != null && map.get(tableName) != null) {
            table = (TableInfo) map.get(tableName);
            tableName = table.tableName.toUpperCase(Locale.ENGLISH);
        }

        if (tableName == null) {
            // Without a named table, some recorded table or alias is needed for context.
            if (resources == null && map == null) {
                return;
            }

            // More than one recorded table or alias is ambiguous, so no columns are offered.
            if (resources != null && resources.size() > 1 || map != null && map.size() > 1) {
                return;
            }
        }

        if (table == null) {
            // Takes the first default-scanner table whose name equals tableName. With no name, it
            // takes the first table in resources, or simply the first table when no tables are
            // recorded.
            TableInfo[] tables = source.defaultScanner.tables;
            for (int i = 0; i < tables.length; i++) {
                TableInfo candidate = tables[i];
                String name = candidate.tableName.toUpperCase(Locale.ENGLISH);
                if ((tableName == null || tableName.equals(name)) && (resources == null || resources.contains(candidate))) {
                    table = candidate;
                    break;
                }
            }
        }

        if (table != null) {
            for (int i = 0; i < table.columns.length; i++) {
                String column = table.columns[i].columnName;
                // The prefix is upper-case but column names are not, so the comparison upper-cases
                // the column while the offered texts keep its own case.
                if (column.toUpperCase(Locale.ENGLISH).startsWith(prefix) && prefix.length() < column.length()) {
                    state.addCompletion(column, column.substring(prefix.length()), 0);
                }
            }
        }
    }

    /**
     * Returns the text left after the token this mode consumes, or null when none matches; empty
     * text is always null.
     */
    public final String match(String text, CompletionState state) {
        if (text.length() == 0) {
            return null;
        }
        String result = "";
        switch (mode) {
            // Searches columns of recorded tables, or of every default table if none are recorded,
            // and keeps the shortest remainder, which comes from the longest matching column. For
            // "NAME_X = 1" with columns NAME and NAME_X, the remainders are "_X = 1" and " = 1",
            // so " = 1" is returned.
            case 0: {
                String upper = text.toUpperCase(Locale.ENGLISH);
                HashSet resources = state.getTables();
                TableInfo[] tables = source.defaultScanner.tables;
                String shortest = null;
                for (int i = 0; i < tables.length; i++) {
                    TableInfo table = tables[i];
                    if (resources == null || resources.contains(table)) {
                        for (int j = 0; j < table.columns.length; j++) {
                            String column = table.columns[j].columnName.toUpperCase(Locale.ENGLISH);
                            if (upper.startsWith(column)) {
                                String rest = text.substring(column.length());
                                if (shortest == null || rest.length() < shortest.length()) {
                                    shortest = rest;
                                }
                            }
                        }
                    }
                }
                result = shortest;
                break;
            }
            // The longest table name that starts the text wins and is recorded with addTable. For
            // "ORDERS o" with tables ORDER and ORDERS, ORDERS is recorded and " o" returned.
            case 1: {
                String upper = text.toUpperCase(Locale.ENGLISH);
                TableInfo[] tables = source.defaultScanner.tables;
                String longest = null;
                TableInfo match = null;
                for (int i = 0; i < tables.length; i++) {
                    TableInfo table = tables[i];
                    String name = table.tableName.toUpperCase(Locale.ENGLISH);
                    if (upper.startsWith(name) && (longest == null || name.length() > longest.length())) {
                        longest = name;
                        match = table;
                    }
                }
                if (longest == null) {
                    result = null;
                } else {
                    state.addTable(match);
                    result = text.substring(longest.length());
                }
                break;
            }
            case 2:
                result = extractPrefix(text, state, false);
                break;
            case 3:
                result = extractPrefix(text, state, true);
                break;
            case 4: {
                String upper = text.toUpperCase(Locale.ENGLISH);
                int length = 0;
                // 32 is the space character; text without a space never matches. Otherwise the
                // leading run of letters, digits and underscores is consumed, so "abc def" gives "
                // def".
                if (text.indexOf(32) < 0) {
                    result = null;
                } else {
                    char ch;
                    while (length < upper.length() && ((ch = upper.charAt(length)) == '_' || Character.isLetterOrDigit(ch))) {
                        length++;
                    }
                    result = length == 0 ? null : text.substring(upper.substring(0, length).length());
                }
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Reads the leading word in the same way as mode 4. When register is true, the word is first
     * stored as an alias of state.lastTable. When the word is not a known alias and lastTable is
     * set, the longest recorded table name that starts the word is consumed instead, or null is
     * returned. Otherwise the text after the word is returned: for "C.NAME x" with alias C, the
     * result is ".NAME x".
     */
    private static String extractPrefix(String text, CompletionState state, boolean register) {
        String upper = text.toUpperCase(Locale.ENGLISH);
        int length = 0;
        if (text.indexOf(32) < 0) {
            return null;
        }
        char ch;
        while (length < upper.length() && ((ch = upper.charAt(length)) == '_' || Character.isLetterOrDigit(ch))) {
            length++;
        }
        if (length == 0) {
            return null;
        }
        String word = upper.substring(0, length);
        if (register) {
            state.putTableAlias(word, state.lastTable);
        }
        HashMap map;
        if ((map = state.getTableAliases()) == null || !map.containsKey(word)) {
            if (state.lastTable != null) {
                HashSet resources;
                if ((resources = state.getTables()) != null) {
                    String longest = null;
                    for (TableInfo table : (HashSet<TableInfo>) resources) {
                        String name = table.tableName.toUpperCase(Locale.ENGLISH);
                        if (word.startsWith(name) && (longest == null || name.length() > longest.length())) {
                            longest = name;
                        }
                    }
                    if (longest != null) {
                        return text.substring(longest.length());
                    }
                }
                return null;
            }
        }
        if (register && text.length() == word.length()) {
            return text;
        }
        return text.substring(word.length());
    }
}
