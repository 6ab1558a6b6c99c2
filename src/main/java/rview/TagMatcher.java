package rview;

import java.util.HashMap;
import java.util.Locale;

public final class TagMatcher implements ParameterHolder {
    private boolean literal;
    private String keyword;
    private ParameterHolder next;
    private int kind;
    private String signature;


    public TagMatcher(String name, String sig) {
        keyword = name;
        signature = sig;
        if (name.length() == 1 || name.equals(name.toUpperCase(Locale.ENGLISH))) {
            literal = true;
        }
        kind = sig.toLowerCase(Locale.ENGLISH).startsWith("function") ? 2 : 1;
    }

    public final String getName() {
        return keyword;
    }

    public final ParameterHolder getParent() {
        return this;
    }


    public final void setParameters(HashMap parms) {
        if (next != null) {
            next.setParameters(parms);
        }
        if (literal) {
            return;
        }
        for (int i = 0; i < keyword.length() && next == null; i++) {
            String suffix = keyword.substring(i);
            ResolverBinding section = (ResolverBinding) parms.get(suffix.toLowerCase(Locale.ENGLISH));
            if (section != null) {
                next = section.resolver;
                return;
            }
        }
        if (next == null) {
            throw new Error(">>>" + keyword + "<<<");
        }
    }

    public final String getNamedValue(String prolog, ResourceCache array) {
        if (array.isExpired()) {
            return null;
        }
        if (prolog.length() == 0) {
            return null;
        }
        if (literal) {
            String functionPrologCaseNormal = prolog.toUpperCase(Locale.ENGLISH);
            if (functionPrologCaseNormal.startsWith(keyword)) {
                String s = prolog.substring(keyword.length());


                while (!keyword.equals("_") && s.length() > 0 && Character.isWhitespace(s.charAt(0))) {
                    s = s.substring(1);
                }
                return s;
            } else {
                return null;
            }
        }

        String res = next.getNamedValue(prolog, array);
        if (res != null &&
                !keyword.startsWith("@") &&
                !(next.getName() != null && next.getName().startsWith("@"))) {
            while (res.length() > 0 && Character.isWhitespace(res.charAt(0))) {
                res = res.substring(1);
            }
        }
        return res;
    }

    public final void setNamedValue(String previousLiteral, ResourceCache array) {
        if (array.isExpired()) {
            return;
        }
        if (literal) {
            String apActual = previousLiteral.trim();
            String apAdjust = apActual;
            String p = apActual;
            p = p.toUpperCase(Locale.ENGLISH);

            if (apAdjust.length() == 0 ||
                    keyword.startsWith(p)) {
                if (apAdjust.length() < keyword.length()) {
                    array.putName(keyword, keyword.substring(apAdjust.length()),
                            kind);
                }
            }
        } else if (next != null) {
            next.setNamedValue(previousLiteral, array);
        }
    }
}
