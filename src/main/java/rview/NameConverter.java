package rview;

/**
 * Turns database names into Java names.
 */
public final class NameConverter {

    /**
     * Answers the name with each character that a Java identifier cannot hold replaced by '_', so
     * the result is as long as the name and matches it wherever the name is a Java identifier.
     */
    public static String toJavaName(String name) {
        StringBuilder javaName = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            javaName.append(Character.isJavaIdentifierPart(c) ? c : '_');
        }
        return javaName.toString();
    }
}
