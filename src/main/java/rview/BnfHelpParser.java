/*
 * Builds a grammar from the help table and uses it to collect completions for typed text.
 * getInstance returns the parser already stored in the user's properties or builds one: loadRules
 * reads each non-System CSV row, tokenize splits its syntax column, and the mutually recursive
 * parseAlternation and parseSequence turn the tokens into nested rule objects, which addRule
 * stores under a lower-cased key. Database-backed autocompleters then replace or add five named
 * rules, and finishRules hands every rule the full map. execute runs the collected command rules
 * over a source string and returns the completions they record.
 */
package rview;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.CsvReader;
import com.solrilor.rview.utils.StringUtils;
import org.tommick.oak.core.relay.UserInformation;

public final class BnfHelpParser
{
	
	/**
	 * A parser already stored under the "bnf" user property is returned as is; otherwise one is
	 * built from the help.jsp resource on the context class loader, completed with autocompleters
	 * over the metadata of the connection registered for ctx, and stored under "bnf".
	 */
	final public static BnfHelpParser getInstance(UserInformation ctx, Reader helpInputData)
	{
		try
		{
			BnfHelpParser parser = null;
			if ((parser = (BnfHelpParser)ctx.getUserProperty("bnf")) != null)
				return parser;
			
			parser = new BnfHelpParser();
			// try-with-resources closes the reader even when loadRules throws; if the resource is
			// missing, getResourceAsStream gives null and the InputStreamReader constructor
			// throws.
			try (Reader helpReader = new InputStreamReader(Thread.currentThread().getContextClassLoader().getResourceAsStream("com/solrilor/rview/resource/help.jsp")))
			{
				parser.loadRules(helpReader);
			}
			Autocompleter columnName;
			Autocompleter newTableAlias;
			Autocompleter tableAlias;
			Autocompleter tableName;
			Autocompleter columnAlias;
			// One MetaDataHolder is shared by all five autocompleters, so the connection's
			// metadata object is obtained once.
			MetaDataHolder meta = new MetaDataHolder();
			meta.setMetaData(ConnectionRegistry.getConnection(ctx).getMetaData());
			columnName = new Autocompleter(meta, 0);
			newTableAlias = new Autocompleter(meta, 3);
			tableAlias = new Autocompleter(meta, 2);
			tableName = new Autocompleter(meta, 1);
			columnAlias = new Autocompleter(meta, 4);
			
			// Each of these replaces the help-text rule of the same name, or adds it if absent.
			// They must be in place before finishRules so their rules get the rule map too.
			parser.addOrReplaceRule("columnName", columnName);
			parser.addOrReplaceRule("newTableAlias", newTableAlias);
			parser.addOrReplaceRule("tableAlias", tableAlias);
			parser.addOrReplaceRule("columnAlias", columnAlias);
			parser.addOrReplaceRule("tableName", tableName);
			// Runs only after every rule is registered, so each rule is handed the complete
			// map.
			parser.finishRules();
			ctx.setUserProperty("bnf", parser);
			return parser;
		}
		catch (Throwable t)
		{
			// Any failure, checked or not, reaches the caller unwrapped, and nothing is stored in
			// ctx, so the next call tries again.
			throw sneakyThrow(t);
		}
	}

	// rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
	private String token;
	private String[] tokens;
	private char ch;
	private int tokenIndex;
	private GrammarRule currentExpr;
	BnfHelpParser()
	{
		// Keys are rule names lower-cased with Locale.ENGLISH; values are RuleEntry objects.
		syntaxRules = new HashMap();
		r = new Random();
		r.setSeed(1L);
	}
	
	private void addFixedRule(String name, int type)
	{
		addRule(name, 0, "Fixed", new FixedValueRule(type));
	}
	
	/**
	 * A second rule under the same lower-cased key throws Error, so two help topics that differ
	 * only in case, spaces or underscores cannot both load.
	 */
	private RuleEntry addRule(String name, int index, String section, GrammarRule expr)
	{
		RuleEntry ret = new RuleEntry(index, section, name, expr);
		if(syntaxRules.get(name.toLowerCase(Locale.ENGLISH)) != null)
		{
			throw new Error((new StringBuilder("already exists: ")).append(name).toString());
		} else
		{
			syntaxRules.put(name.toLowerCase(Locale.ENGLISH), ret);
			return ret;
		}
	}

	/**
	 * The first record read is discarded. Rows whose section starts with "System" are skipped but
	 * still advance i, so a rule's index is its row position. Topic keys lose spaces and
	 * underscores, e.g. "Select Expression" becomes "selectexpression".
	 */
	private void loadRules(Reader helpInputData) throws java.sql.SQLException
	{
		GrammarRule functions = null;
		commands = new ArrayList();
	
		CsvReader reader;
		String aField[];
		reader = CsvReader.create();
		reader.setHeaders(new String[]{
			"SECTION", "TOPIC", "SYNTAX", "TEXT", "EXAMPLE"
		});
		reader.setReader(helpInputData);
		reader.readRecord();
		aField = null;
		int i = 0;
		
		while((aField = reader.readRecord()) != null) 
		{
			
			String strSection = aField[0].trim();
			if(!strSection.startsWith("System"))
			{
				String topic = aField[1].trim();
				String topicKey = StringUtils.replaceAll(topic.toLowerCase(Locale.ENGLISH), " ", "");
				topicKey = StringUtils.replaceAll(topicKey, "_", "");
				syntax = aField[2].trim();
				sectionName = strSection;
				// Function syntax is cut at its first ':'; a Function row without one makes
				// substring throw.
				if (strSection.startsWith("Function"))
					syntax = syntax.substring(0, syntax.indexOf(':'));
				
	
				tokens = tokenize();
				tokenIndex = 0;
				nextToken();
				GrammarRule expr = null;
				expr = parseAlternation();
				// Sections starting with "Command" get a trailing ";\n\n" tag after their syntax;
				// only those starting with "Commands" are also collected for execute.
				if(strSection.startsWith("Command"))
					expr = new CompositePattern(expr, 
					new TagMatcher(";\n\n", sectionName), false);
				RuleEntry entry = addRule(topicKey, i, strSection, expr);
				// Function rules fold into one alternation, newest first: rows f1, f2, f3 give
				// Alt(f3, Alt(f2, f1)), registered below as "@func@", the placeholder tokenize
				// writes for the word "function".
				if(strSection.startsWith("Function"))
				{
					if(functions == null)
						functions = expr;
					else
						functions = new CompositePattern(expr, functions, true);
				}
				else
				if(strSection.startsWith("Commands"))
					commands.add(entry);
			}
            
			i++;
		
		}
		
		
		addRule("@func@", 0, "Function", functions);
		// These names include the placeholders tokenize produces, so those tokens find a rule; a
		// help topic already using one of these keys makes addRule throw.
		addFixedRule("@ymd@", 0);
		addFixedRule("@hms@", 1);
		addFixedRule("@nanos@", 2);
		addFixedRule("anythingExceptSingleQuote", 3);
		addFixedRule("anythingExceptDoubleQuote", 4);
		addFixedRule("anythingUntilEndOfLine", 5);
		addFixedRule("anythingUntilEndComment", 6);
		addFixedRule("anything", 7);
		addFixedRule("@hexStart@", 10);
		addFixedRule("@concat@", 11);
		addFixedRule("@az_@", 12);
		addFixedRule("@af@", 13);
		addFixedRule("@digit@", 14);
	}

	/**
	 * Right-recursive: "a | b | c" yields Alt(a, Alt(b, c)); the true flag marks alternatives,
	 * while parseSequence passes false for sequences. Returns with ch on the token that ended the
	 * last sequence.
	 */
	private GrammarRule parseAlternation()
	{
		GrammarRule term = parseSequence();
		if(ch == '|')
		{
			nextToken();
			term = new CompositePattern(term, parseAlternation(), true);
		}
		currentExpr = term;
		return term;
	}

	/**
	 * Parses one item, then recurses until '|', ']', '}' or end of input (ch 0). "[x]" wraps x in
	 * an OptionalRule; "{x}" only groups it.
	 */
	private GrammarRule parseSequence()
	{
		GrammarRule term;
		// Words and single symbols such as "(" or "=" both become TagMatchers; only "[", "{" and
		// the two repeat placeholders build structure.
		if(ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z')
			term = new TagMatcher(token, sectionName);
		else
		if(ch == '[')
		{
			nextToken();
			GrammarRule expr = parseAlternation();
			expr.getParent();
			term = new OptionalRule(expr);
			// parseAlternation stops at the first token ending a sequence, so anything but ']'
			// here means an unbalanced bracket; the Error carries the whole syntax text.
			if(ch != ']')
				throw new Error((new StringBuilder("expected ], got ")).append(token).append(" syntax:").append(syntax).toString());
		}
		else
		if(ch == '{')
		{
			nextToken();
			term = parseAlternation();
			if(ch != '}')
				throw new Error((new StringBuilder("expected }, got ")).append(token).append(" syntax:").append(syntax).toString());
		}
		else
		if("@commaDots@".equals(token))
		{
			// currentExpr still holds the item before this placeholder, so "col ,..." parses to
			// Seq(col, Repeat(Seq(",", col))).
			CompositePattern repeat = new CompositePattern(new TagMatcher(",", sectionName), currentExpr, false);
			term = new RepeatRule(repeat);
		}
		else
		if("@dots@".equals(token))
			term = new RepeatRule(currentExpr);
		else
			term = new TagMatcher(token, sectionName);
		currentExpr = term;
		// Steps past the item, including a closing ']' or '}', before testing whether the sequence
		// continues.
		nextToken();
		if(ch == '|' || ch == ']' || ch == '}' || ch == 0)
		{
			currentExpr = term;
			return term;
		} else
		{
			term = new CompositePattern(term, parseSequence(), false);
			currentExpr = term;
			return term;
		}
	}

	/**
	 * Past the last token ch becomes 0, which parseSequence treats as end of input;
	 * StringTokenizer never returns empty tokens, so charAt(0) always has a character.
	 */
	private void nextToken()
	{
		if(tokenIndex < tokens.length)
		{
			token = tokens[tokenIndex++];
			ch = token.charAt(0);
		} else
		{
			token = "";
			ch = 0;
		}
	}

	private String[] tokenize()
	{
		ArrayList<String> list = new ArrayList<>();
		// Multi-character notations become @-placeholders before splitting, since their characters
		// are delimiters below; ",..." is replaced before "..." so the comma form survives, and
		// "||" becomes @concat@ instead of two alternation bars.
		syntax = StringUtils.replaceAll(syntax, "yyyy-MM-dd", "@ymd@");
		syntax = StringUtils.replaceAll(syntax, "hh:mm:ss", "@hms@");
		syntax = StringUtils.replaceAll(syntax, "nnnnnnnnn", "@nanos@");
		syntax = StringUtils.replaceAll(syntax, "function", "@func@");
		syntax = StringUtils.replaceAll(syntax, "0x", "@hexStart@");
		syntax = StringUtils.replaceAll(syntax, ",...", "@commaDots@");
		syntax = StringUtils.replaceAll(syntax, "...", "@dots@");
		syntax = StringUtils.replaceAll(syntax, "||", "@concat@");
		syntax = StringUtils.replaceAll(syntax, "a-z|_", "@az_@");
		syntax = StringUtils.replaceAll(syntax, "A-Z|_", "@az_@");
		syntax = StringUtils.replaceAll(syntax, "a-f", "@af@");
		syntax = StringUtils.replaceAll(syntax, "A-F", "@af@");
		syntax = StringUtils.replaceAll(syntax, "0-9", "@digit@");
		
		// Delimiters come back as tokens and lone spaces, CR and LF are then dropped: "SELECT [
		// TOP n ]" gives SELECT, [, TOP, n, ].
		StringTokenizer t = new StringTokenizer(syntax, " [](){}|.,\r\n<>:-+*/=<\">!'", true);
		while(t.hasMoreTokens())
		{
			String str = t.nextToken();
			if(str.length() != 1 || " \r\n".indexOf(str.charAt(0)) < 0)
				list.add(str);
		}
			
	
		String split[] = new String[list.size()];
		return (String[])list.toArray(split);
	}

	/**
	 * Runs the source through each collected command rule, and completions are recorded into the
	 * returned completions map. Each rule gets a fresh deadline 100 ms ahead.
	 */
	public final HashMap execute(String source)
	{
		HashMap completions = new HashMap();
		
		CompletionState state = new CompletionState();
		state.completions = completions;
		state.text = source;
		
		for (int i=0; i<commands.size(); i++)
		{
			RuleEntry entry = (RuleEntry)commands.get(i);
			// Entries added by addOrReplaceRule carry section "db" and are passed over here.
			if(entry.section.startsWith("Commands"))
			{
				state.expiresAt = System.currentTimeMillis() + 100;
				entry.rule.addCompletions(source, state);
			}
		}
		
		return completions;
	}

	private ArrayList commands;

	/**
	 * Gives every rule the shared rule map so that names in its pattern can be resolved.
	 */
	private void finishRules()
	{
		// Rules are visited in HashMap order, which is unspecified.
		Iterator iter = syntaxRules.values().iterator();
		do
		{
			if(!iter.hasNext())
				break;
			RuleEntry entry = (RuleEntry)iter.next();
			entry.rule.resolve(syntaxRules);
			
		} while(true);
	}

	/**
	 * Replacing keeps the existing RuleEntry, so its index, section and any place in commands stay
	 * and only the rule changes; a new name gets index 0, section "db" and is appended to
	 * commands.
	 */
	private void addOrReplaceRule(String name, GrammarRule rule)
	{
		String key = name.toLowerCase(Locale.ENGLISH);
		RuleEntry r = (RuleEntry)syntaxRules.get(key);
		if(r == null)
		{
			r = new RuleEntry(0, "db", key, rule);
			syntaxRules.put(key, r);
			commands.add(r);
		}
		else
		{
			r.rule = rule;
		}
	}

	private HashMap syntaxRules;
	/**
	 * syntax and sectionName describe the help row being parsed, for tokenize, the TagMatchers
	 * built in parseSequence and the error messages.
	 */
	private String syntax;
	private Random r;
	private String sectionName;
}
