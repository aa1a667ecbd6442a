package com.ibm.idf.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Utility class providing convenience methods when using
 * a DOM Parser.
 *
 */

public class DOMUtil {

 /**
   * Returns a List containing all the children with the specified node name
   *
   */
  public static List getChildren(Node parent, String childNode) {
    // Only direct children are checked, in document order. Names are compared exactly, so text
    // children match "#text". Never returns null; the list is empty when nothing matches.
    Node child = parent.getFirstChild();
    List children = new ArrayList();
    while(child!=null) {
      if(child.getNodeName().equals(childNode)){
        children.add(child);
      }
      child = child.getNextSibling();
    }
    return children;
  }
  
  /**
   * Returns a List containing all the children with the specified node name
   * that have the specified attribute name.
   *
   */
	public static List getChildren(Node parent, String childNode, String attribute) {
   	List nodes = new ArrayList();
   	Element child = null;
   	List children = getChildren(parent, childNode);
   	for(int i=0; i<children.size(); i++){
   		Node child2 = (Node)children.get(i);
   		// Only element nodes can carry attributes, so other node types with a matching name are
   		// dropped.
   		if(child2.getNodeType() == Node.ELEMENT_NODE){
   			child = (Element)child2;
   			if(child.hasAttribute(attribute)){
          nodes.add(child);
        }
   		}
   	}
    return nodes;
  }

  /**
   * Returns a List containing all the children with the specified node name
   * that have the specified attribute name and value.
   *
   */
  public static List getChildren(Node parent, String childNode, String attribute, String value) {
    List nodes = new ArrayList();
    Element child = null;
    List children = getChildren(parent, childNode,attribute);
    for(int i=0; i<children.size(); i++){
      // The three-argument overload only returns Elements, so this cast always holds.
      child = (Element)children.get(i);
      // The attribute value must equal the given value exactly, including case.
      if(child.getAttribute(attribute).equals(value)){
        nodes.add(child);
      }
    }
    return nodes;
  }

  /**
   * Gets the first specified child found to the specified node name from
   * the given parent.
   *
   * @param parent
   *          parent node to retrieve child from
   * @param child
   *          node name to retreive
   */
  public static Node getChild(Node parent, String child) {
    // Returns the first direct child with a matching name, of any node type, or null when there is
    // none.
    Node ret = parent.getFirstChild();
    while(ret!=null) {
      if(ret.getNodeName().equals(child)){
        return ret;
      }
      ret = ret.getNextSibling();
    }
    return null;
  }
  
  /**
   * Gets the first specified child found to the specified node name from
   * the given parent. The child must have the given attribute.
   *
   * @param parent
   *          parent node to retrieve child from
   * @param childName
   *          node name to retreive
   */
	public static Element getChild(Node parent, String childName, String attribute) {
		Element child;
		
		for(Node child2 = parent.getFirstChild(); child2 != null; child2 = child2.getNextSibling()){
			if(child2.getNodeType() == Node.ELEMENT_NODE && child2.getNodeName().equals(childName)){
				child = (Element)child2;
				String attributeValue = child.getAttribute(attribute);
				// An attribute that is present but empty counts as missing here. The
				// list-returning overload uses hasAttribute instead, so it accepts empty values.
				if((attributeValue != null) && !attributeValue.equals("")){
					return child;
				}
			}
		}
		
		return null;
	}
	
  /**
   * Gets the first specified child found to the specified node name from
   * the given parent. The child must have the given attribute and value.
   *
   * @param parent
   *          parent node to retrieve child from
   * @param childName
   *          node name to retreive
   */
  public static Element getChild(Node parent, String childName, String attribute, String value) {
    Element child;
    for(Node child2 = parent.getFirstChild(); child2 != null; child2 = child2.getNextSibling()){
      if(child2.getNodeType() == Node.ELEMENT_NODE && child2.getNodeName().equals(childName)){
        child = (Element)child2;
        String attributeValue = child.getAttribute(attribute);
        if((attributeValue != null) && attributeValue.equals(value)){
          return child;
        }
      }
    }
    return null;
  }
  
  /**
   * Gets the specified text node child of the given parent node
   *
   * @param parent
   *          parent node to retrieve child from
   */
  public static Text getTextChild(Node parent) {
  	Text text = null;
    Node child = parent.getFirstChild();
    while(child!=null) {
			// Only plain text nodes count, so CDATA sections and comments are skipped. Setting
			// child to null ends the loop at the first text node found; the result is null if
			// there is none.
			if(child.getNodeType() == Node.TEXT_NODE){
				text = (Text)child;
        child = null;
      } else {
      	child = child.getNextSibling();
      }
    }
    return text;
  }

  /**
   * Gets the specified node from the specified absolute path.
   * The absolute path must resolve to only a single node.
   *
   * @param parent
   *          parent node
   * @param path
   *          path of node to retrieve
   */
  public static Node getNode(Node parent, XMLPath path, int index) throws Exception {
  	// Resolves one path step per call, starting at index, and follows only the first matching
  	// child at each step with no backtracking. Returns null as soon as a step matches nothing.
  	// Example: a path of length 3 started at index 0 recurses three levels deep.
  	Node next = null;
  	List children = null;
  	String nodePath = path.getNode(index);
  	String attribute = path.getAttribute(index);
  	String value = path.getValue(index);
  	// A null attribute matches by name only. A null value matches any child that has the
  	// attribute.
  	if(attribute == null){
  		children = getChildren(parent, nodePath);
  	} else if(value == null){
  		children = getChildren(parent, nodePath, attribute);
  	} else {
  		children = getChildren(parent, nodePath, attribute, value);
  	}
  	if(children.size() > 0){
  		// The index is advanced before the length test, so the match at the last step is returned
  		// itself rather than searched into.
  		index++;
  		if(index == path.length()){
  			next = (Node)children.get(0);
  		} else {
  			next = getNode((Node)children.get(0), path, index);
  		}	
  	}
  	return next;
  }

 /**
   * Removes all the child nodes of the given node -- Not recursive.
   *
   */
  public static void removeChildren(Node node) {
    // The first child is read again after each removal because the child list is live and shifts
    // down.
    Node child = node.getFirstChild();
    while(child!=null) {
      node.removeChild(child);
      child = node.getFirstChild();
    }
  }

 /**
   * Trims leading and trailing white space from the text of the node and of
   * all its descendants.
   *
   * @param node
   */
  public static void removeWhiteSpace(Node node) {
    // Only text nodes are trimmed. Text that is all whitespace becomes empty but stays in the
    // tree.
    if(node.getNodeType() == Node.TEXT_NODE){
      node.setNodeValue(node.getNodeValue().trim());
    } else {
      for(Node child = node.getFirstChild(); child != null; child = child.getNextSibling()){
      	removeWhiteSpace(child);
      } 
    }
  }
}
