package rview;

public final class ParenthesisEscaper {

    /**
     * Each parenthesis gets a backslash and the result is wrapped. For example, a(b) becomes
     * (a\(b\)). A null form throws NullPointerException.
     */
    public static String escapeParentheses(String form) {
        //Escape parentheses
        if(form.indexOf("(") > -1)
            form = replaceAllOccurrences(form, "(", "\\(");

        if(form.indexOf(")") > -1)
            form = replaceAllOccurrences(form, ")", "\\)");

        //Surround the whole expression with parentheses
        form = "(" + form + ")";

        return form;
    }

    /**
     * findThis must be a single character, because the search resumes one character past each
     * match.
     */
    private static String replaceAllOccurrences(String form, String findThis, String replaceWithThis){

        //We must create a buffer to store our new string
        StringBuffer buf = new StringBuffer();

        int index = 0; //Represents the starting offset that we look for the token that signifies a change should be made
        int newIndex = 0; //Represents a new starting offset that we look for the token

        //While the token is still in the expression
        while(newIndex > -1){

            //Look for another starting offset
            newIndex = form.indexOf(findThis, index);

            //If there is another offset
            if(newIndex > -1) {
                //Append the substring starting from the lower bound and up to the token
                buf.append(form.substring(index, newIndex));
                //Append the substring for substitution
                buf.append(replaceWithThis);
                //Reset the starting offset of the token
                index = newIndex + 1;
            }
        }

        //If the current index has not reached the end of the string already
        if(index < form.length()){
            //We append the rest of the string that does not contain the token
            buf.append(form.substring(index));
        }

        //return a string representation of the new string we created
        return buf.toString();
    }

}
