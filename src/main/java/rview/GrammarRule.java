package rview;

import java.util.HashMap;

/**
 * Interface for one rule of the SQL grammar, which matches typed text and proposes completions
 */
public interface GrammarRule {

  /**
   * Retrieves the NAME of this GRAMMAR RULE
   */
  public String getName();

  /**
   * Retrieves the PARENT for this GRAMMAR RULE
   */
  public GrammarRule getParent();

  /**
   * Links the names this rule refers to with their rules, from the passed on HashMap
   * of rules
   */
  public void resolve(HashMap rules);

  /**
   * Adds the completions this rule proposes after the TEXT
   */
  public void addCompletions(String text, CompletionState state);
  
  /**
   * Consumes a match of this rule from the start of the TEXT and returns the rest, or null
   */
  public String match(String text, CompletionState state);
}
