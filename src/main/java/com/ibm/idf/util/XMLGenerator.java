package com.ibm.idf.util;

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
 * Writes a DOM tree as a list of text lines. The current indent is kept in instance state, so one
 * generator serves one tree at a time.
 */
public class XMLGenerator
{
	/*-------- public constants --------*/
	
	public static String FORMAT_COMPACT = "FORMAT_COMPACT";
	public static String FORMAT_NEWLINE = "FORMAT_NEWLINE";
	public static String FORMAT_NEWLINE_INDENT = "FORMAT_NEWLINE_INDENT";
	
	/*-------- protected variables --------*/
	
	//the format of the output
	private String formatType = FORMAT_NEWLINE_INDENT;
	
	//the indent used for this generator 
	protected String indentStandard = "   ";
	
	//used when the indentType is FORMAT_NEWLINE_INDENT
	private String currentIndent = "";
	

	/**
	 * 
	 * @param document
	 * @param xmlFile
	 * @param defaultEncoding
	 * @param xmlHeader
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public void generateDocument( Document document, File xmlFile, String defaultEncoding, String xmlHeader ) 
		throws IOException, FileNotFoundException
	{
		ArrayList xmlFileLines = new ArrayList( 100 );

		// The declaration is always the first line and the optional header the second, ahead of
		// any node output.
		xmlFileLines.add( 0, "<?xml version=\"1.0\" encoding=\"" + defaultEncoding + "\"?>" );
		if ( xmlHeader != null )
		{
			xmlFileLines.add( 1, xmlHeader );
		}

		//add all the lines 
		internalGenerateNode( xmlFileLines, document );
		
		// Only the two newline formats ask FileUtil for line breaks between the collected lines.
		boolean newLine = false;
		if ( ( this.formatType.equals( FORMAT_NEWLINE ) )
			|| ( this.formatType.equals( FORMAT_NEWLINE_INDENT ) ) )
		{
			newLine = true;
		}
		
		FileUtil.write( xmlFile, xmlFileLines, false, defaultEncoding, newLine  );
	}

	/**
	 * 
	 * @param node
	 */
	public List generateNode( Node node )
	{
		ArrayList xmlLineList = new ArrayList( 100 );

		internalGenerateNode( xmlLineList, node );

		return xmlLineList;
	}
	
	/**
	 * 
	 * @param xmlLineList
	 * @param parent
	 */
	private void internalGenerateNode( ArrayList xmlLineList, Node parent )
	{
		// Walks the tree depth first: opening tag, then children, then closing tag. Unsupported
		// node types are logged and skipped, but their children are still visited.
		short nodeType = parent.getNodeType();

		if ( nodeType == Node.TEXT_NODE )
		{
			writeText( xmlLineList, (Text)parent );
		}
		else if ( nodeType == Node.ELEMENT_NODE )
		{
			writeOpeningTag( xmlLineList, (Element)parent );
		}
		else if ( nodeType == Node.COMMENT_NODE )
		{
			writeComment( xmlLineList, (Comment)parent );
		}
		else if ( nodeType == Node.PROCESSING_INSTRUCTION_NODE )
		{
			writeProcessingInstruction( xmlLineList, (ProcessingInstruction)parent );
		}
		else if ( nodeType == Node.DOCUMENT_NODE )
		{
			//do nothing at this node
		}
		else
		{
			String warningMsg = "Node type is not supported: Name(" 
				+ parent.getNodeName() + ")  Type(" 
				+ nodeType + ")";
			LogUtil.warning( warningMsg );
		}
		
		
		//continue on the child nodes
		if ( parent.hasChildNodes() )
		{
			Node child = parent.getFirstChild();
			while ( child != null )
			{
				//recursive call
				internalGenerateNode( xmlLineList, child );
				//get the next child
				child = child.getNextSibling();
			}
		}
		
		//clean up if we had a real element tag
		if ( nodeType == Node.ELEMENT_NODE )
		{
			// Written after the children, so unindent here undoes the indent from the opening tag.
			writeClosingTag( xmlLineList, (Element)parent );
		}
	}
	

	/**
	 * @param formatType
	 */
	public void setFormatType( String formatType )
	{
		//error check format
		if ( ( formatType == null ) ||
			 ( ( formatType.equals( FORMAT_COMPACT ) == false )
			   && ( formatType.equals( FORMAT_NEWLINE ) == false )
			   && ( formatType.equals( FORMAT_NEWLINE_INDENT ) == false ) ) )
		{
			// An unknown or null format only logs a warning and keeps the current format.
			String warningMsg = "Format not recognized: " + formatType;
			LogUtil.warning( warningMsg );
		}
		else
		{
			this.formatType = formatType;
		}		
	}

	/**
	 * @param indent
	 */
	public void setIndentStandard( String indent )
	{
		this.indentStandard = indent;
	}
	
	protected void indent()
	{
		if ( formatType.equals( FORMAT_NEWLINE_INDENT ) )
		{
			currentIndent = currentIndent + indentStandard;
		}
	}
	
	protected void unindent()
	{
		if ( formatType.equals( FORMAT_NEWLINE_INDENT ) )
		{
			// Must pair with an earlier indent() under the same format and indentStandard, since
			// it drops exactly indentStandard.length() characters.
			currentIndent = currentIndent.substring( indentStandard.length() );
		}
	}

	protected void writeOpeningTag( ArrayList xmlFileLines, Element element )
	{
		xmlFileLines.add( currentIndent + "<" + element.getNodeName() 
			+ getNodeAttributes( element ) + ">" );
		indent();
	}
	
	/**
	 * Closes the element on the same line if that line holds its opening tag,
	 * otherwise on a new line.
	 * @param xmlFileLines
	 * @param element
	 */
	protected void writeClosingTag( ArrayList xmlFileLines, Element element )
	{
		String nodeName = element.getNodeName();
		unindent();
		
		// If the last line holds this element's opening tag and no closing tag, only text followed
		// it, so the result stays on one line: <a>text</a>.
		int indexOfLastLine = xmlFileLines.size() - 1;
		String lastLine = (String)xmlFileLines.get( indexOfLastLine );
		int indexOfLastLineWithStart = lastLine.indexOf( "<" + nodeName );
		int indexOfLastLineWithEnd = lastLine.indexOf( "/" + nodeName );
		
		if ( ( indexOfLastLineWithStart == -1 )
			|| ( indexOfLastLineWithEnd != -1 ) )
		{
			xmlFileLines.add( currentIndent + "</" + nodeName + ">" );
		}
		else
		{
			xmlFileLines.set( indexOfLastLine, lastLine + "</" + nodeName + ">" );
		}
		
	}
	
	/**
	 * @param xmlFileLines
	 * @param textNode
	 */
	protected void writeText( ArrayList xmlFileLines, Text textNode )
	{
		int indexOfLastLine = xmlFileLines.size() - 1;
		
		String nodeValue = textNode.getNodeValue();
		if ( nodeValue != null )
		{
			// "&" is escaped before "<" so that the "&" inside "&lt;" is not escaped again.
			nodeValue = nodeValue.replaceAll( "&", "&amp;" );
			nodeValue = nodeValue.replaceAll( "<", "&lt;" );
		}
		
		// Text is appended to the last line and never gets its own indent. The list is empty only
		// when generateNode begins at a text node.
		if ( ( indexOfLastLine >= 0 ) && ( indexOfLastLine <= xmlFileLines.size() ) )
		{
			//get the last line and add the string to it
			String lastLine = (String)xmlFileLines.get( indexOfLastLine );
			xmlFileLines.set( indexOfLastLine, lastLine + nodeValue );
		}
		else
		{
			//insert a new line here
			xmlFileLines.add( nodeValue );
		}
	}
	
	/**
	 * @param xmlFileLines
	 * @param comment
	 */
	protected void writeComment( ArrayList xmlFileLines, Comment comment )
	{
		xmlFileLines.add( currentIndent + "<!--" + comment.getNodeValue() + "-->" );
		
	}
	
	/**
	 * 
	 * @param xmlFileLines
	 * @param instruction
	 */
	protected void writeProcessingInstruction( ArrayList xmlFileLines, ProcessingInstruction instruction )
	{
		xmlFileLines.add( currentIndent + "<?" + instruction.getTarget() + " " + instruction.getData() + "?>" );
	}
	
	protected String getNodeAttributes( Element element )
	{
		NamedNodeMap nodeMap = element.getAttributes();
		
		String result = "";
		String value = null;
		String attribute = "";
		
		Attr attr = null;
		int listLen = nodeMap.getLength();
		
		for ( int i = 0 ; i < listLen ; i++ )
		{
			attr = (Attr)nodeMap.item( i );
			
			//replace characters with xml code
			value = attr.getNodeValue();
			if ( value != null )
			{
				// "&" goes first, for the same reason as in writeText.
				value = value.replaceAll( "&", "&amp;" );
			}
			else
			{
				value = "";
			}
			
			//replace characters with xml code
			if ( ( value.indexOf( "\"" ) > -1 ) && ( value.indexOf( "'" ) < 0 ) )
			{
				//if the value has a (") char in it, and it does not have a (') char in it, quote it with (')
				attribute = " " + attr.getName() + "='";
				attribute += ( value + "'" );
			}
			else
			{
				//otherwise if the value doesnt have a quote, or it has both quotes just encode the quote
				value = value.replaceAll( "\"", "&#x22;" );
				attribute = " " + attr.getName() + "=\"";
				attribute += ( value + "\"" );
			}
			
			result += attribute;
		}
		
		//make sure to replace all the "<" chars
		result = result.replaceAll( "<", "&lt;" );
		
		return result;	
	}
}
