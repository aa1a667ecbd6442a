package com.ibm.ua.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * <p>
 * The <code>XMLGenerator</code> is a utility class used to generate
 * XML documents or XML fragments from an internal data structure (such as
 * a collection of <code>Node</code> objects.  This class places comments
 * and processing instructions as specified in the original document.
 * </p>
 *
 * <p>
 * THIS CLASS IS NOT THREAD SAFE.  <code>XMLGenerator</code> objects should
 * be pooled and one <code>XMLGenerator</code> instantiated per thread.
 * </p>
 *
 */

public class XMLGenerator {

//**************************************************
// Public Data Types
//**************************************************

    /**
     * Defines the format for the generated XML data.  This format
     * has no line breaks between attribute definitions, tags
     * or data.
     */
    public static String FORMAT_COMPACT="FORMAT_COMPACT";

    /**
     * Defines the format for the generated XML data.  This format
     * includes line breaks between attribute definitions, tags
     * or data, but does not support indenting.
     */
    public static String FORMAT_NEWLINE="FORMAT_NEWLINE";
    /**
     * Defines the format for the generated XML data.  This format
     * includes line breaks between attribute definitions, tags
     * or data, and supports the indenting of child tags.
     */
    public static String FORMAT_NEWLINE_INDENT="FORMAT_NEWLINE_INDENT";

//**************************************************
//Private Attributes
//**************************************************

    /**
     * Defines the format type for the generation of the document.
     */
    private String formatType=XMLGenerator.FORMAT_NEWLINE_INDENT;


    /**
     * Identifies the preferred 'standard' indent for the document
     */
    protected String indentStandard="   ";

    /**
     * Identifies the current indenting being written in the document
     */
    private String currentIndent = "";

    /**
     * Default constructor for "XMLGenerator"
     */
    public XMLGenerator() {
    }

/**
 * Generates the specified DOM document as a file with the specified
 * encoding
 */
public void generateDocument(Document document,
                             File file,
                             String encoding,
                             String docType)
        throws IOException, FileNotFoundException {

    //
    // Generate the list of ASCII lines, including markup to define file
    // contents.
    //
        ArrayList fileList = new ArrayList(100);
        // The declaration is always the first line and the doctype, when given, the second, ahead
        // of every line from the tree.
        fileList.add(0,"<?xml version=\"1.0\" encoding=\""+encoding+"\"?>");

    if (docType!=null) {
        fileList.add(1,docType);
    }

        internalGenerateNode(fileList,document);

    //
    // Write the file to persistent storage.
    //
        boolean newLine = false;
        // Both line-break formats pass true; only FORMAT_COMPACT passes false.
        if (formatType.equals(FORMAT_NEWLINE) || formatType.equals(FORMAT_NEWLINE_INDENT)) {
            newLine=true;
        }
        FileUtil.write(file,fileList,false,encoding,newLine);
}

/**
 * Generates the specified DOM node as a list of Strings
 */
public List generateNode(Node node) {

    //
    // Generate the list of ASCII lines, including markup to define file
    // contents.
    ArrayList fileList = new ArrayList(100);

    // Populate list of lines
    internalGenerateNode(fileList,node);

    // Each string is one output line with no line terminator of its own.
    return fileList;
}


/**
 * Generates the specified DOM node as a list of Strings
 */
private void internalGenerateNode(ArrayList fileList, Node currentNode) {

    int nodeType = currentNode.getNodeType();

    //
    // Perform the following actions based on the node type.
    //
    if (nodeType == Node.TEXT_NODE) {
        writeText(fileList,(Text)currentNode);
    }
    else if (nodeType == Node.ELEMENT_NODE) {
        writeOpeningTag(fileList,(Element) currentNode);
    }
    else if (nodeType == Node.COMMENT_NODE) {
        writeComment(fileList,(Comment)currentNode);
    }
    else if (nodeType == Node.PROCESSING_INSTRUCTION_NODE) {
        writeProcessingInstruction(fileList,(ProcessingInstruction)currentNode);
    }
    else if (nodeType != Node.DOCUMENT_NODE) {
        LogUtil.warning("Node type is not supported: Name("+currentNode.getNodeName()+") "
            +" Type("+nodeType+")");
    }


    //
    // If there are any children, process them
    //
    if (currentNode.hasChildNodes()) {

        for (Node childNode=currentNode.getFirstChild();
             childNode!=null;
             childNode=childNode.getNextSibling()) {

                         internalGenerateNode(fileList,childNode);
        }
    }

    //
    // Once all children have been processed, write the closing
    // tag.
    //
        if (nodeType == Node.ELEMENT_NODE) {
            // This is written after the children, so balanced indent and unindent calls leave
            // currentIndent as it was before the element.
            writeClosingTag(fileList,(Element) currentNode);
        }

}

/**
 * Sets the format type for this XML generator.
 */
public void setFormatType(String formatTypeCode) {

    // A null or unrecognized code is logged and leaves the current format unchanged.
    if (formatTypeCode!=null && (formatTypeCode.equals(FORMAT_COMPACT) ||
                                 formatTypeCode.equals(FORMAT_NEWLINE) ||
                                 formatTypeCode.equals(FORMAT_NEWLINE_INDENT))) {

                formatType=formatTypeCode;
    }
    else {
        LogUtil.warning("Format not recognized: "+formatTypeCode);
    }
}

/**
 * Sets the standard indenting for this generator
 */
public void setIndentStandard(String standard) {
    // Change this only between generations; unindent relies on its length staying the same.
    indentStandard=standard;
}

protected void indent() {
    // Indenting applies only to FORMAT_NEWLINE_INDENT; under the other formats currentIndent stays
    // empty.
    if (formatType.equals(FORMAT_NEWLINE_INDENT)) {
        currentIndent+=indentStandard;
    }
}

protected void unindent() {
    if (formatType.equals(FORMAT_NEWLINE_INDENT)) {
        // This removes exactly indentStandard.length() leading characters. Every indent() must be
        // paired with one unindent(), and the indent standard and format must stay unchanged while
        // a tree is written. Otherwise closing tags misalign, or substring throws once the indent
        // is shorter.
        currentIndent=currentIndent.substring(indentStandard.length());
    }
}

//*******************************************************************
// Helper Methods
//*******************************************************************

/**
 * This helper method is used to write an opening XML tag,
 * including all attributes
 */
protected void writeOpeningTag(ArrayList fileList,Element element) {

    String line=currentIndent+"<"+element.getNodeName()+
                    getNodeAttributes(element)+">";
    fileList.add(line);
    indent();
}

/**
 * This helper method is used to write a closing XML tag
 */
protected void writeClosingTag(ArrayList fileList,Element element) {

    String name = element.getNodeName();
    unindent();
    int index = fileList.size()-1;
    String currentLine = (String)fileList.get(index);

    // The closing tag joins the last line when that line opened this element and holds no closing
    // tag for it. An empty element gives "<b></b>" and a text-only one gives "<b>text</b>", both
    // on one line. Otherwise the closing tag goes on its own line at the outer indent.
    if ((currentLine.indexOf("<"+name)!=-1) &&
        (currentLine.indexOf("/"+name)==-1)) {

        currentLine+="</"+name+">";
        fileList.set(index,currentLine);
    }
    else {
        currentLine=currentIndent+"</"+name+">";
        fileList.add(currentLine);
    }

}

/**
 * This helper method is used to write a text node to the ArrayList
 */
protected void writeText(ArrayList fileList,Text textNode) {
    int index = fileList.size()-1;
    String textNodeValue = textNode.getNodeValue();
    if (textNodeValue!=null) {
        // Ampersands are escaped before "<" so the "&" of "&lt;" is not escaped again. For
        // example, "a<b&c" becomes "a&lt;b&amp;c".
        textNodeValue=textNodeValue.replaceAll("&","&amp;");
        textNodeValue=textNodeValue.replaceAll("<","&lt;");
    }
    if (index < 0 || index > fileList.size()) {
        fileList.add(textNodeValue);
    }
    else {
        // Text is appended to the previous line rather than added as a line of its own. It
        // therefore follows the opening tag directly and adds no whitespace to the content. Only
        // an empty list, such as a text node passed alone to generateNode, starts a new line.
        String currentLine = (String)fileList.get(index);
        currentLine+=textNodeValue;
        fileList.set(index,currentLine);
    }
}

/**
 * This helper method is used to write comments to the ArrayList
 */
protected void writeComment(ArrayList fileList, Comment comment) {
    String currentLine = currentIndent+"<!--"+comment.getNodeValue()+"-->";
    fileList.add(currentLine);
}

/**
 * This helper method is used to write processing instructions
 * to the ArrayList
 */
protected void writeProcessingInstruction(ArrayList fileList,
                                          ProcessingInstruction pi) {
    String currentLine = currentIndent+"<?"+pi.getTarget()+" "
                        +pi.getData()+"?>";
    fileList.add(currentLine);
}

/**
 * This helper method is used to generate a list of attribute-value
 * definitions found in the specified XML element node.  If no
 * attributes are present, this will return an empty string.
 */
protected String getNodeAttributes(Element node) {
    NamedNodeMap map = node.getAttributes();
    String currentString="";
    String currentNodeAttributes="";
    String value=null;
    Attr currentAttribute=null;
    //
    // Cycle through the list of attributes, writing the output
    // text e.g. attributeName="attributeValue"
    //
    for (int i=0; i < map.getLength(); i++) {
        currentAttribute = (Attr) map.item(i);
        value = currentAttribute.getNodeValue();
        if (value!=null) {
            value=value.replaceAll("&","&amp;");
        }
        else {
            value="";
        }
        // If the attribute value contains double quotes but no single
        // quotes, wrap the value with single quotes and leave the double
        // quotes as they are; otherwise escape the double quotes.
        //
        if ((value.indexOf("\"")>-1) && (value.indexOf("'")<0)) {
            currentString=" "+currentAttribute.getName()+"='";
            currentString+=value+"'";
        }
        else {
            value=value.replaceAll("\"","&#x22;");
            currentString=" "+currentAttribute.getName()+"=\"";
            currentString+=value+"\"";
        }

        currentNodeAttributes+=currentString;

    }

    // Once all of the attribute values have been written, substitute
    // all "<" with "&lt;".
    //
    currentNodeAttributes=currentNodeAttributes.replaceAll("<","&lt;");
    return currentNodeAttributes;
}

}
