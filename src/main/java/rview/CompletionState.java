package rview;

import java.util.HashMap;
import java.util.HashSet;

/**
 * the state of one completion run over an SQL script: its text, the completions found and the
 * tables and aliases met so far
 */
public final class CompletionState {
	/** the SQL script typed so far */
	public String text;
	/** texts to insert, keyed by kind and proposed token */
	HashMap completions;
	/** time marker when this cache expires */
	long expiresAt;
	/** reference to the last registered table */
	TableInfo lastTable;
	/** registered tables */
	private HashSet tables;
	/** table aliases, to retrieve a table by its alias */
	private HashMap tableAliases;

	/**
	 * check if this cache has expired
	 */
	public final boolean isExpired() {
		// Expiry is strictly after expiresAt. With expiresAt left at 0, the cache counts as
		// expired at once.
		return System.currentTimeMillis() > expiresAt;
	}

	/**
	 * register a completion for a token
	 *
	 * @param token
	 *            proposed token
	 * @param insertText
	 *            text to insert for this token
	 * @param kind
	 *            kind of this token
	 */
	public final void addCompletion(String token, String insertText, int kind) {
		// completions is not created here and must be assigned before this call. Example: kind 2
		// and token ORDERS give the key "2#ORDERS".
		completions.put(kind + "#" + token, insertText);
	}

	/**
	 * register table to easily get it by its alias
	 *
	 * @param alias
	 *            table alias
	 * @param table
	 *            table object
	 */
	public final void putTableAlias(String alias, TableInfo table) {
		// The map is created on first use, and a repeated alias replaces the earlier table.
		if (tableAliases == null)
			tableAliases = new HashMap();
		tableAliases.put(alias, table);
	}

	/**
	 * add table and remember it as the last registered one
	 */
	public final void addTable(TableInfo table) {
		// lastTable moves even when the set already holds this table.
		lastTable = table;
		if (tables == null)
			tables = new HashSet();
		tables.add(table);
	}

	/**
	 * registered tables
	 */
	public final HashSet getTables() {
		// This is null until the first addTable. The live set is returned.
		return tables;
	}

	/**
	 * table aliases
	 */
	public final HashMap getTableAliases() {
		return tableAliases;
	}
}
