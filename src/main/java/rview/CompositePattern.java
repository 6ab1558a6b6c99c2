package rview;

import java.util.ArrayList;
import java.util.HashMap;

// combines parameter holders with "or" (disjunctive) or "and" semantics;
// nested composites of the same kind are flattened

public final class CompositePattern implements ParameterHolder {
    private boolean disjunctive;

    private ArrayList children = new ArrayList();

    private boolean visited;

    CompositePattern(ParameterHolder h1, ParameterHolder h2, boolean disjunctive) {
        if (h1 instanceof CompositePattern && ((CompositePattern)h1).disjunctive == disjunctive)
            children.addAll(((CompositePattern) h1).children);
        else
            children.add(h1);

        if (h2 instanceof CompositePattern && ((CompositePattern)h2).disjunctive == disjunctive)
            children.addAll(((CompositePattern) h2).children);
        else
            children.add(h2);

        this.disjunctive = disjunctive;
    }

    private ParameterHolder childAt(int i) {
        return (ParameterHolder) children.get(i);
    }

    public final String getName() {
        return null;
    }

    public final ParameterHolder getParent() {
        return childAt(children.size()-1);
    }

    public final void setParameters(HashMap p) {
        if (!visited) {
            for (int i = 0; i < children.size(); i++) {
                childAt(i).setParameters(p);
            }

            visited=true;
        }
    }

    // disjunctive: first child result that is not null;
    // otherwise each child's result is passed on to the next child
    public final String getNamedValue(String name, ResourceCache c) {
        if (name.length() == 0)
            return null;

        if (disjunctive) {
            for (int i = 0; i < children.size(); i++) {
                String value = childAt(i).getNamedValue(name, c);
                if (value != null)
                    return value;
            }

            return null;
        }

        for (int i = 0; i < children.size(); i++) {
            ParameterHolder holder = childAt(i);
            String value = holder.getNamedValue(name, c);
            if (value == null)
                return null;

            name = value;

        }

        return name;
    }

    public final void setNamedValue(String name, ResourceCache c) {
        c.isExpired();
        if (disjunctive) {
            for (int i = 0; i < children.size(); i++) {
                ParameterHolder holder = childAt(i);
                holder.setNamedValue(name, c);
            }

            return;
        }

        for (int i = 0; i < children.size(); i++) {
            ParameterHolder holder = childAt(i);
            holder.setNamedValue(name, c);

            String value = holder.getNamedValue(name, c);
            if (value == null)
                break;


            name = value;
        }
    }
}
