/*
 * Finds children of DOM nodes by node name, optionally narrowed by an attribute's presence or
 * exact value, and edits a subtree in place. The list-returning getChildren overloads build on one
 * another: the name match feeds the attribute filter, which feeds the value filter. getNode
 * follows an XMLPath one step per recursion level, choosing the first match at each level through
 * those overloads.
 */
package com.ibm.ua.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DOMUtil {

  /**
   * Only direct children are examined, in document order; the name must match exactly, and an
   * empty list means no match.
   */
  public static List getChildren(Node parentNode, String searchNodeName) {
    Node child = parentNode.getFirstChild();
    ArrayList list = new ArrayList();
    while (child != null) {
      if (child.getNodeName().equals(searchNodeName)) {
        list.add(child);
      }
      child = child.getNextSibling();
    }
    return list;
  }

  /**
   * Non-element nodes that match the name, such as processing instructions, are dropped here
   * because only elements carry attributes.
   */
  public static List getChildren(Node parentNode, String searchNodeName,
      String attributeName) {
    ArrayList list = new ArrayList();
    Node child = null;
    List childList = DOMUtil.getChildren(parentNode, searchNodeName);
    for (int i = 0; i < childList.size(); i++) {
      child = (Node) childList.get(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        if (((Element) child).hasAttribute(attributeName)) {
          list.add(child);
        }
      }
    }
    return list;
  }

  /**
   * Every node received from the attribute-filtered overload is an element, which makes the
   * Element cast safe.
   */
  public static List getChildren(Node parentNode, String searchNodeName,
      String attributeName, String attributeValue) {
    ArrayList list = new ArrayList();
    Element child = null;
    List childList = DOMUtil.getChildren(parentNode, searchNodeName,
        attributeName);
    for (int i = 0; i < childList.size(); i++) {
      child = (Element) childList.get(i);
      if (child.getAttribute(attributeName).equals(attributeValue)) {
        list.add(child);
      }
    }
    return list;
  }

  public static Node getChild(Node parentNode, String searchNodeName) {
    Node child = parentNode.getFirstChild();
    while (child != null) {
      if (child.getNodeName().equals(searchNodeName)) {
        return child;
      }
      child = child.getNextSibling();
    }
    return null;
  }

  /**
   * DOM getAttribute returns "" for a missing attribute, so this finds the first matching element
   * whose attribute is present and non-empty.
   */
  public static Element getChild(Node parentNode, String searchNodeName,
      String attributeName) {
    Element element = null;
    String attributeValue = null;
    Node child = parentNode.getFirstChild();
    while (child != null) {
      if (child.getNodeType() == Node.ELEMENT_NODE
          && child.getNodeName().equals(searchNodeName)) {
        element = (Element) child;
        attributeValue = element.getAttribute(attributeName);
        if (attributeValue != null && attributeValue.equals("") == false) {
          return element;
        }
      }
      child = child.getNextSibling();
    }
    return null;
  }

  public static Element getChild(Node parentNode, String searchNodeName,
      String attributeName, String attributeValue) {
    Element element = null;
    String elementAttribValue = null;
    Node child = parentNode.getFirstChild();
    while (child != null) {
      if (child.getNodeType() == Node.ELEMENT_NODE
          && child.getNodeName().equals(searchNodeName)) {
        element = (Element) child;
        elementAttribValue = element.getAttribute(attributeName);
        if (elementAttribValue != null
            && elementAttribValue.equals(attributeValue)) {
          return element;
        }
      }
      child = child.getNextSibling();
    }
    return null;
  }

  /**
   * Setting child to null ends the loop at the first text node; null is returned when the node has
   * none.
   */
  public static Text getTextChild(Node parentNode) {
    Node child = parentNode.getFirstChild();
    Text returnChild = null;
    while (child != null) {
      if (child.getNodeType() == Node.TEXT_NODE) {
        returnChild = (Text) child;
        child = null;
      } else {
        child = child.getNextSibling();
      }
    }
    return returnChild;
  }

  /**
   * Step searchNodeIdx supplies a node name and optionally an attribute name and value. A null
   * attribute matches by name only, and a null value requires only the attribute. The recursion
   * stops at searchNode.length(), and null comes back as soon as a step matches nothing.
   */
  public static Node getNode(Node startNode, XMLPath searchNode,
      int searchNodeIdx) throws Exception {
    Node returnNode = null;
    List childList = null;
    String nodeName = searchNode.getNode(searchNodeIdx);
    String attributeName = searchNode.getAttribute(searchNodeIdx);
    String attributeValue = searchNode.getValue(searchNodeIdx);
    if (attributeName == null) {
      childList = DOMUtil.getChildren(startNode, nodeName);
    } else if (attributeValue == null) {
      childList = DOMUtil.getChildren(startNode, nodeName, attributeName);
    } else {
      childList = DOMUtil.getChildren(startNode, nodeName, attributeName,
          attributeValue);
    }
    if (childList.size() > 0) {
      searchNodeIdx++;
      if (searchNodeIdx == searchNode.length()) {
        returnNode = (Node) childList.get(0);
      } else {
        returnNode = getNode((Node) childList.get(0), searchNode,
            searchNodeIdx);
      }
    }
    return returnNode;
  }

  /**
   * The first child is re-read after each removal because removing a node detaches it from its
   * siblings.
   */
  public static void removeChildren(Node parentNode) {
    Node child = parentNode.getFirstChild();
    while (child != null) {
      parentNode.removeChild(child);
      child = parentNode.getFirstChild();
    }
  }

  /**
   * Trims every text node in the subtree; whitespace-only text nodes are left empty rather than
   * removed.
   */
  public static void removeWhiteSpace(Node node) {
    if (node.getNodeType() == Node.TEXT_NODE) {
      String nodeValue = node.getNodeValue();
      nodeValue = nodeValue.trim();
      node.setNodeValue(nodeValue);
    } else {
      Node child = node.getFirstChild();
      while (child != null) {
        removeWhiteSpace(child);
        child = child.getNextSibling();
      }
    }
  }

}
