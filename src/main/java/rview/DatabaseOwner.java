package rview;

/**
 * The database that owns the table scanners.
 */
public class DatabaseOwner extends CompletionSource {

    /**
     * Tells whether a schema name is a plain identifier (a letter or '_', then letters, digits or
     * '_'). Any other name, null included, answers false.
     */
    static boolean validate(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetter(c) || c == '_' || (i > 0 && Character.isDigit(c)))) {
                return false;
            }
        }
        return true;
    }
}
