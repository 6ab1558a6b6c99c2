/*
 * Stand-in for the org.tommick framework, which no registry serves: parses XML into a tree of Nodes
 * through the JDK's DOM parser. A Node iterates its children: Nodes for elements, Strings for text.
 */
package org.tommick.oak.common.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XmlParser {

	private final boolean validating;

	public XmlParser(boolean validating) {
		this.validating = validating;
	}

	/** The root element of the document. */
	public Node parse(InputSource source) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(validating);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return new Node(factory.newDocumentBuilder().parse(source).getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot parse the XML: " + e.getMessage(), e);
		}
	}

	public static class Node implements Iterable<Object> {

		private final Element element;

		Node(Element element) {
			this.element = element;
		}

		/** The attribute's value, or null when the element has none. */
		public String getAttribute(String name) {
			return element.hasAttribute(name) ? element.getAttribute(name) : null;
		}

		public Iterator<Object> iterator() {
			List<Object> children = new ArrayList<Object>();
			for (org.w3c.dom.Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element) {
					children.add(new Node((Element) child));
				} else if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
					children.add(child.getNodeValue());
				}
			}
			return children.iterator();
		}
	}
}
