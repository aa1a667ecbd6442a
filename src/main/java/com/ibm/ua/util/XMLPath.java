/*
 * Records a path as three parallel lists, so index i gives the node name, attribute name and
 * attribute value of one step; addPathItem appends a step and setPathItem overwrites one.
 */
package com.ibm.ua.util;

import java.util.ArrayList;

/**
 * Holds a path of XML nodes, each with an attribute name and value.
 */
public class XMLPath {

    /**
     * The three lists stay equal in length because every method adds or sets all three together.
     */
    ArrayList nodePath;
    ArrayList nodeAttribute;
    ArrayList attributeValue;

public XMLPath() {
    nodePath=new ArrayList();
    nodeAttribute=new ArrayList();
    attributeValue=new ArrayList();
}

/**
 * location must already exist (0 to length()-1); otherwise ArrayList.set throws
 * IndexOutOfBoundsException.
 */
public void setPathItem(int location, String node, String attribute, String value) {
    nodePath.set(location,node);
    nodeAttribute.set(location,attribute);
    attributeValue.set(location,value);
}

public void addPathItem(String node, String attribute, String value) {
    nodePath.add(node);
    nodeAttribute.add(attribute);
    attributeValue.add(value);
}

public String getNode(int location) {
    return (String)nodePath.get(location);
}

public String getAttribute(int location) {
    return (String)nodeAttribute.get(location);
}

public String getValue(int location) {
    return (String)attributeValue.get(location);
}

public int length() {
    return nodePath.size();
}

}
