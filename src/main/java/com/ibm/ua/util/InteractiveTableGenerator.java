package com.ibm.ua.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class InteractiveTableGenerator {

	public boolean debugCode = false;
	private int indent = 0;
	private final String basicIndent = "  ";
	boolean tableFound = false;
	boolean foundDynamicComment = false;
	private Node keepNode = null;
	private Node firstNode = null;
	private String tableTitle = "";

	/**
	 * Program execution begins here
	 * param 1 - the source (HTML) file containing the table that we want to convert
	 * param 2 - the snippet file to insert into the source HTML file
	 * param 3 - optional encoding of the HTML file
	 * param 4 - optional encoding of the generated XML files
	 */
	public static void main(String[] args) {
		InteractiveTableGenerator itg = null;
		Node tableNode = null;
		String encoding = "utf-8";
		String htmlencoding = "ISO-8859-1";

		if (args.length>2)
			htmlencoding = args[2];
		if (args.length>3)
			encoding = args[3];

		System.out.println("encoding is: " + encoding);
		System.out.println("html encoding is " + htmlencoding);

		itg = new InteractiveTableGenerator();

		// args[0] and args[1] are required; running with fewer arguments throws
		// ArrayIndexOutOfBoundsException.
		tableNode = itg.selectTable(args[0], htmlencoding);
		if (tableNode == null) {
			System.out.println("No table to convert in " + args[0]);
			System.exit(1);
		}

		// convertTable writes base.xml before the page is rewritten, and the snippet inserted next
		// is pointed at that file.
		itg.convertTable(tableNode, args[0], encoding);
		itg.addLinkToHTML(args[0], args[1], htmlencoding);
	}

	/**
	 * Add a link to the newly created dynamic table file to the source HTML page
	 * @param filename
	 */
	public void addLinkToHTML(String filename, String snippetFilename, String htmlencoding) {
		File f = new File(filename);
		long fLength;
		FileReaderManager frm = new FileReaderManager();
		FileReaderManager snippet = new FileReaderManager();
		String linestring = "";
		StringBuffer snippetBuffer = new StringBuffer();
		String dynamicTableLink = "";

		// modify the xml filename to the real xml file
		String xmlFileName = filename;
		// Same naming rule as convertTable, so the snippet points at the XML file that
		// convertTable wrote.
		if(f.getName().lastIndexOf(".")>0) {
			xmlFileName = xmlFileName.substring(0, xmlFileName.lastIndexOf("."));
		}
		xmlFileName = xmlFileName + ".xml";

		fLength = f.length();
		// The size only presizes the buffer (file length plus room for the snippet); StringBuffer
		// grows as needed.
		StringBuffer sb = new StringBuffer(((int)fLength)+250);

		// Read the snippet
		try {
			snippet.setEncoding(htmlencoding);
			snippet.open(snippetFilename);

			while(linestring!=null) {
				linestring = snippet.readLine();
				if(linestring!=null) {
					// Lines are joined with \n and no newline is added at the end, so the snippet
					// sits directly against the comment or table it precedes.
					if(snippetBuffer.length()!=0) {
						snippetBuffer.append("\n");
					}

					snippetBuffer.append(linestring);
				}
			}
			snippet.close();
		}
		catch(Exception mye) {
			mye.printStackTrace();
		}

		linestring = "";

		try {
			// modify the snippet to point to the correct XML file
			int offset = snippetBuffer.toString().indexOf("dyntable.xml");
			if(offset>-1) {
				// 12 is the length of "dyntable.xml". Only its first occurrence is replaced.
				snippetBuffer.replace(offset, offset+12, xmlFileName);
			}

			dynamicTableLink = snippetBuffer.toString();
			System.out.println("^^^^^^^^^^^^^^^^^^");
			System.out.println(dynamicTableLink);
			System.out.println("^^^^^^^^^^^^^^^^^^");

			try {
				frm.setEncoding(htmlencoding);
				frm.open(f);

				while (linestring!=null) {
					linestring = frm.readLine();
					if(linestring!=null){
						// Every line is written back with a single \n, so the saved page uses \n
						// line endings and always ends with one.
						sb.append(linestring + "\n");
					}
				}
				frm.close();
			}
			catch(Exception e) {
				e.printStackTrace();
				// the page could not be read whole, so it is not rewritten
				return;
			}

			linestring = sb.toString();

			// If the link is already present, we may have already been
			// through this file so do not add it again
			if(linestring.indexOf("Link to dynamic table") > -1) {
				return;
			}

			// This search is case-sensitive and does not trim, so the marker must appear in
			// exactly this case. Offsets found in linestring are valid in sb because sb has not
			// changed since linestring was taken.
			int index = linestring.indexOf("dynamic table to generate");

			if( index > -1 ) {
				// Go backwards from the dynamicTableComment index
				// to locate the "<!--" that signals the beginning
				// of the comment block.
				index = linestring.lastIndexOf("<!--", index);

				if(index > -1) {
					sb.insert(index, dynamicTableLink);
				}
				else {
					System.out.println("Error, beginning of comment not found!");
				}
			}
			else {
				// If the comment indicating the location of the
				// snippet is not found, then insert the snippet
				// before the beginning of the first table.
				int index2 = linestring.toLowerCase().indexOf("<table");
				// The offset comes from a lower-cased copy and is used in sb, which assumes
				// lower-casing kept the length. If no table tag is found, the page is still
				// rewritten, just without the snippet.
				if(index2 > -1) {
					sb.insert(index2, dynamicTableLink);
				}
			}

			if (debugCode == true)
				System.out.println(sb.toString());

			FileWriterManager htmFile = new FileWriterManager();

			try {
				htmFile.open(filename, htmlencoding);
				htmFile.print(sb.toString());
				htmFile.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		catch(Exception alle) {
			alle.printStackTrace();
		}
	}


	private void outputIndentation() {
		for (int i=0; i<indent; i++) {
			System.out.print(basicIndent);
		}
	}

	/**
	 * Locate Table in the HTML *
	 * Given starting point, locate a table in the HTML.
	 * The first table is kept in firstNode; the first table following the
	 * "dynamic table to generate" comment is kept in keepNode.
	 * @param n - the location in the XML Document to start searching from
	 */
	private void findTable(Node n) {
		// Once the table is chosen, every further call returns at once, which ends the walk. The
		// walk is depth-first in document order, so keepNode is the first table after the marker
		// comment, even in a different branch. The last <title> seen before that point is the one
		// kept.
		if (!tableFound) {


			// if a <title> is found, grab value of title node
			if ( n.getNodeName().equalsIgnoreCase("title") )
				tableTitle = "<" + n.getNodeName().toUpperCase() + ">" + n.getTextContent() + "</" + n.getNodeName().toUpperCase() + ">";

			if (n.getNodeName().equalsIgnoreCase("table") == true) {
				System.out.println("Table found: " + n +"\n");
				if (firstNode == null)
					firstNode = n;
				if (foundDynamicComment==true) {
					tableFound = true;
					if (keepNode == null) {
						keepNode = n;
					}
					return;
				}
			}

			// if a comment is found, check whether it marks the dynamic table
			if ( n.getNodeName().equalsIgnoreCase("#comment") == true) {
				if (debugCode == true) {
					System.out.println("found a comment");
					System.out.println(n.getNodeValue().trim());
				}

				// The marker must be the whole comment text, ignoring case and surrounding
				// whitespace.
				if (n.getNodeValue().trim().equalsIgnoreCase("dynamic table to generate") == true) {
					if (debugCode == true) System.out.println("found the dynamic table to generate comment");
					foundDynamicComment=true;
				}
			}

			for (Node child = n.getFirstChild(); child != null; child = child.getNextSibling()) {
				findTable(child);
			}
		}
	}

	/**
	 * Choose the table following the "dynamic table to generate" comment,
	 * or the first table if there is no such comment.
	 * @param filename
	 * @return the selected table node, or null if the document could not be read
	 */
	public Node selectTable(String filename, String htmlencoding) {
		FileInputStream in = null;

		try {
			DocumentBuilderFactory dbf =
				DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			if (debugCode == true) {
				if(dbf.isIgnoringComments()) {
					System.out.println("parser is ignoring comments");
				}
				else {
					System.out.println("parser is NOT ignoring comments");
				}
			}

			DocumentBuilder db = dbf.newDocumentBuilder();

			in = new FileInputStream(filename);
			InputSource source = new InputSource(in);
			source.setEncoding(htmlencoding);
			// The page is parsed as XML, so it must be well-formed. Comments stay in the tree
			// because the factory does not ignore them by default, and findTable depends on seeing
			// them.
			Document doc = db.parse(source);

			findTable(doc);

			// The search flags are instance fields and are never reset, so each file needs a new
			// instance. Without a marker comment the first table is used. Null is returned when
			// there is no table at all or the file cannot be parsed.
			if (tableFound == false)
				keepNode = firstNode;

			return(keepNode);
		}
		catch (ParserConfigurationException pce) {
			System.out.println("The parser was not configured correctly");
			System.out.println(pce);
		}
		catch (IOException ioe) {
			System.out.println("Error reading XML document");
			System.out.println(ioe);
		}
		catch (SAXException saxe){
			System.out.println("Error parsing document");
			System.out.println(saxe);
		}
		finally {
			try {
				if (in != null)
					in.close();
			}
			catch (IOException ioe) {
			}
		}

		return(null);
	}

	/**
	 * Count the number of rows in an HTML table, including the header row.
	 * @param tableNode - the Table node to search in
	 * @return int num of rows in the table, including header.
	 */
	public int countRows(Node tableNode) {
		int numRows = 0;

		// Counts TR children of the table and of THEAD or TBODY. Rows in TFOOT or in nested tables
		// are not counted. getRow walks the same layout, so row indexes line up with this count.
		for (Node child = tableNode.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeName().equalsIgnoreCase("tr") == true) {
				numRows++;
			}

			if (child.getNodeName().equalsIgnoreCase("thead") == true || child.getNodeName().equalsIgnoreCase("tbody") == true) {
				numRows += countRows(child);
			}
		}

		if (debugCode == true)
			System.out.println("So far, counted " + numRows + " rows in the table, including header");

		return(numRows);
	}

	/**
	 * Given a table node return the row you want.
	 * @param tablenode
	 * @param rowWanted - rows begin at zero. In other words, the header is row 0
	 * @return Node - the row that was wanted
	 */
	public Node getRow(Node tableNode, int rowWanted) {
		if (debugCode == true) System.out.println(tableNode.getNodeName());
		int rowNumber = 0;
		for (Node child = tableNode.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeName().equalsIgnoreCase("tr") == true) {
				if (debugCode == true) System.out.println("Found TR tag, row number is " + rowNumber);

				if (rowNumber == rowWanted) {
					if (debugCode == true) System.out.println("Found child node table");
					return(child);
				}
				rowNumber++;
			}


			// Rows nested in thead or tbody
			if (child.getNodeName().equalsIgnoreCase("thead") == true || child.getNodeName().equalsIgnoreCase("tbody") == true) {
				for (Node subChild = child.getFirstChild(); subChild != null; subChild = subChild.getNextSibling()) {

					if (subChild.getNodeName().equalsIgnoreCase("tr") == true) {
						if (debugCode == true)
							System.out.println("Found TR tag, row number is " + rowNumber);
						if (rowNumber == rowWanted) {
							if (debugCode == true) System.out.println("Found child node in thead or tbody");
							return(subChild);
						}
						rowNumber++;
					}
				}
			}
		}
		// Did not find the row
		if (debugCode == true)
			System.out.println("Did not find row " + rowWanted + " in the table");
		return(null);
	}

	/**
	 * Count cells in a row to help construct Schema
	 */
	public int countCells(Node rowNode) {
		int numCells = 0;

		for (Node child = rowNode.getFirstChild(); child != null; child = child.getNextSibling()) {

			if (  child.getNodeName().equalsIgnoreCase("td") || child.getNodeName().equalsIgnoreCase("th")) {
				numCells ++;

			}

		}
		if (debugCode == true) System.out.println("Counted " + numCells + " cells in the row.");
		return(numCells);
	}

	/**
	 * Get a Cell from a row
	 */
	public Node getCell(Node rowNode, int cellWanted) {
		int cellNumber = 0;
		for (Node child = rowNode.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (  child.getNodeName().equalsIgnoreCase("td") ||
					child.getNodeName().equalsIgnoreCase("th")) {
				if (cellNumber == cellWanted)
					return(child);
				cellNumber++;
			}
		}

		// Did not find the cell
		if (debugCode == true)
			System.out.println("Did not find cell " + cellWanted + " in the table");
		return(null);
	}


	/**
	 * convert Table
	 * This method turns the HTML table into XML.
	 * @param tableNode - The beginning of the table you will convert
	 * @return nothing
	 */
	public void convertTable(Node tableNode, String filename, String encoding) {

		String rowBuffer="";

		String filenameBase = filename;
		// The extension is stripped only when the file's own name has a dot after its first
		// character, so a dot in a directory name is left alone. For example, docs/page.htm gives
		// docs/page.xml and docs/page-schema.xml.
		if (new File(filenameBase).getName().lastIndexOf(".")>0) {
			filenameBase = filenameBase.substring(0,filenameBase.lastIndexOf("."));
		}
		if (debugCode == true) {
			System.out.println(filenameBase);
		}


		FileWriterManager targetXML = new FileWriterManager();
		FileWriterManager targetXML_Schema = new FileWriterManager();
		try {
			targetXML.open(filenameBase+".xml", encoding);
			targetXML_Schema.open(filenameBase+"-schema.xml", encoding);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		// Write header information
		// XML Marker
		targetXML.printline("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");

		targetXML.printline("<?xml:stylesheet type=\"text/xsl\" href=\"../rzahg/icdyntable.xsl\"?>");
		targetXML_Schema.printline("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");

		// Table template
		targetXML_Schema.printline("<Schema xmlns=\"urn:schemas-microsoft-com:xml-data\" xmlns:dt=\"urn:schemas-microsoft-com:datatypes\">");
		targetXML_Schema.printline("<ElementType name=\"TITLE\"/>");

		int thcount=0;
		boolean rowHasColumnOrRowSpans = false;
		Vector numericColumns = new Vector();

		// start at the beginning of the table.
		rowBuffer = "";
		if (tableNode.getNodeName().equalsIgnoreCase("table") == true) {
			// The schema reference carries the path exactly as given on the command line,
			// directory included.
			targetXML.printline("<" + tableNode.getNodeName().toUpperCase() + " xmlns=\"x-schema:" + filenameBase + "-schema.xml\">");

			// Write table title here
			targetXML.printline(fixamp(tableTitle));



			// for each row, do a schema element.
			for (int j=0; j<countRows(tableNode); j++) {
				rowHasColumnOrRowSpans = false;
				// rowBuffer is not reset for row 0, so TD content in the header row collects there
				// and is discarded. Each data row starts fresh with <TR>.
				if (j != 0)
					rowBuffer = "<TR>";

				Node rowNode = getRow(tableNode, j);				// get a row

				// for each cell in the row
				thcount = countCells(rowNode);

				for (int k=0; k<thcount; k++) {
					Node cellNode = getCell(rowNode, k);		// get a cell
					if (cellNode.getNodeName().equalsIgnoreCase("th") == true || cellNode.getNodeName().equalsIgnoreCase("td") == true) {
						int length = 0;
						if (cellNode.getAttributes()!=null)
							length = cellNode.getAttributes().getLength();

						Attr[] attributes = new Attr[length];

						// Header Cell
						if ( cellNode.getNodeName().equalsIgnoreCase("th") ) {
							// Cells are named by column position. The second cell of a data row
							// becomes <TD2>, and a header cell in that column becomes <TH
							// col="TD2">, matching the TD1..TDn schema types.
							targetXML.print(fixamp("<" + cellNode.getNodeName().toUpperCase() + " col=\"TD" + (k+1) + "\""));
						}
						else {
							rowBuffer = rowBuffer.concat("<" + cellNode.getNodeName().toUpperCase() + "" + (k+1));
						}


						for (int l=0; l<length; l++) {
							attributes[l] = (Attr)cellNode.getAttributes().item(l);
							if (debugCode == true) System.out.println(attributes[l].getNodeName());
						}



						for (int l=0; l<length; l++) {
							Attr attribute = attributes[l];
							if (attribute.getNodeName().equalsIgnoreCase("width") == true) {

								if (debugCode == true) System.out.print(" width=\"" + attribute.getNodeValue() + "\"");
								rowBuffer = rowBuffer.concat(" width=\"" + attribute.getNodeValue() + "\"");
							}

							if (attribute.getNodeName().equalsIgnoreCase("colspan") == true || attribute.getNodeName().equalsIgnoreCase("rowspan") == true) {
								if (debugCode == true) {
									System.out.println("Current row has colspan and/or rowspan. Attribute found: " + attribute.getNodeName());
								}


								if (attribute.getNodeName().equalsIgnoreCase("colspan") == true) {
									// A colspan or rowspan that is not an integer makes parseInt
									// throw NumberFormatException. Nothing in this method catches
									// it, so conversion stops before the writers are closed.
									if (Integer.parseInt(attribute.getNodeValue().trim()) > 1) {
										// Colspans are allowed in table headers ONLY!
										if (debugCode == true) System.out.println("Colspan value greater than 1, row will be ommitted from output.");
										rowHasColumnOrRowSpans = true;
									}
								}
								else if (attribute.getNodeName().equalsIgnoreCase("rowspan") == true) {
									if (Integer.parseInt(attribute.getNodeValue().trim()) > 1) {
										// NO TABLES allowed with rowspans greater than 1
										System.out.println("ERROR - A ROWSPAN with a value greater than one was found in the table. The generator does not support tables with ROWSPANS");
										rowHasColumnOrRowSpans = true;
									}
								}
							}

							if(attribute.getNodeName().equalsIgnoreCase("valign") == true) {
								if (debugCode == true) System.out.println(" valign=\""+attribute.getNodeValue()+"\"");
								rowBuffer = rowBuffer.concat(" valign=\""+attribute.getNodeValue()+"\"");
							}
						}  // done working with attributes

						if ( cellNode.getNodeName().equalsIgnoreCase("th") ) {
							NodeList thl = cellNode.getChildNodes();
							targetXML.printline(fixamp(">"));
							for (int count=0; count<thl.getLength(); count++) {
								if (debugCode == true) System.out.println("CHILD OF THNODE: " + cellNode.getFirstChild().getNodeName());
								if (thl.item(count).getNodeName().equalsIgnoreCase("comment") == false && thl.item(count).getNodeName().equalsIgnoreCase("#comment") == false) {

									targetXML.printline("" + fixNodeFormatting(thl.item(count)));
								}
								else if (thl.item(count).getNodeValue().trim().equalsIgnoreCase("dynamic table numeric column") == true) {
									if ( debugCode == true) System.out.println("Found numeric column inside TH tag, adding this column as a numeric column");
									// The same index can be added twice, here and by the
									// first-child check further down. Only contains() reads
									// numericColumns, so duplicates change nothing.
									numericColumns.add(new Integer(k));
								}

							}
							targetXML.printline(fixamp("</" + cellNode.getNodeName().toUpperCase() + ">"));
						}
						else if (cellNode.getNodeName().equalsIgnoreCase("td") == true) {

							// Removes comments that are in table cells
							removeCommentsFromNodes(rowBuffer, cellNode);

							NodeList testnl = cellNode.getChildNodes();

							rowBuffer = rowBuffer.concat(">");
							for (int count=0; count<testnl.getLength(); count++) {
								rowBuffer = rowBuffer.concat("" + fixNodeFormatting(testnl.item(count)));
							}
							rowBuffer = rowBuffer.concat("</" + cellNode.getNodeName().toUpperCase() + (k+1) + ">");
						}

						if (cellNode.getFirstChild() != null && (cellNode.getFirstChild().getNodeName().equalsIgnoreCase("comment") == true || cellNode.getFirstChild().getNodeName().equalsIgnoreCase("#comment") == true) ) {
							if (cellNode.getFirstChild().getTextContent().trim().equalsIgnoreCase("dynamic table numeric column") == true) {
								if ( debugCode == true) System.out.println("adding this column as a numeric column");
								numericColumns.add(new Integer(k));
							}
						}
						else if (cellNode.getPreviousSibling() != null && cellNode.getPreviousSibling().getFirstChild() != null) {
							if (cellNode.getPreviousSibling().getFirstChild().getNodeName().equalsIgnoreCase("comment") == true || cellNode.getPreviousSibling().getFirstChild().getNodeName().equalsIgnoreCase("#comment") == true) {
								if (cellNode.getPreviousSibling().getFirstChild().getNodeValue() != null && cellNode.getPreviousSibling().getFirstChild().getNodeValue().trim().equalsIgnoreCase("dynamic table numeric column") == true) {
									if ( debugCode == true) System.out.println("adding this column as a numeric column");
									numericColumns.add(new Integer(k));
								}
							}
							else {
								if((cellNode.getPreviousSibling().getNodeName().equalsIgnoreCase("comment") == true || cellNode.getPreviousSibling().getNodeName().equalsIgnoreCase("#comment") == true) && cellNode.getPreviousSibling().getFirstChild().getNodeValue() != null && cellNode.getPreviousSibling().getFirstChild().getNodeValue().trim().equalsIgnoreCase("dynamic table numeric column") == true) {
									if ( debugCode == true) System.out.println("adding this column as a numeric column");
									numericColumns.add(new Integer(k));
								}
							}
						}



						// Write schema
						if (j == 1 && cellNode.getNodeName().equalsIgnoreCase("td")) {

							// TD element types are written only while converting row 1, the first
							// data row. A column is typed as a number only if its marker was
							// recorded by this point in that row.
							if (numericColumns.contains(new Integer(k)) == false) {
								if (debugCode == true)  System.out.println("Writing out a non-numeric column to schema");
								targetXML_Schema.printline("<ElementType name=\"" + cellNode.getNodeName().toUpperCase() + (k+1) + "\"/>");
							}
							else {
								if (debugCode == true) System.out.println("Writing out a numeric column to schema");
								targetXML_Schema.printline("<ElementType name=\"" + cellNode.getNodeName().toUpperCase() + (k+1) + "\" dt:type=\"number\"/>");
							}
						}
						else if (cellNode.getNodeName().equalsIgnoreCase("th")) {
							targetXML_Schema.printline("<ElementType name=\"" + cellNode.getNodeName().toUpperCase() + (k+1) + "\"/>");
						}


					}   // end of cellNode if
				}  // end of cell for

				// If the current row has a ROWSPAN or COLSPAN greater than 1,
				// the current line will not be printed out as THEY DON'T WORK
				// with dynamic tables. If there are no colspans greater than 1,
				// print out the row.
				if (j != 0) {
					// Row 0 is the header. Its TH cells were already written straight to
					// targetXML, and its rowBuffer is never printed. A data row with any span
					// above 1 is dropped whole, but a header row is kept even with colspans.
					if(rowHasColumnOrRowSpans == true) {
						rowHasColumnOrRowSpans = false;
					}
					else {
						rowBuffer = rowBuffer.concat("</TR>");
						targetXML.printline(rowBuffer);
					}
				}
			} // end of row for loop

			// Table template tag
			targetXML.printline("</" + tableNode.getNodeName().toUpperCase() + ">");
		}

		// build schema
		targetXML_Schema.printline("<ElementType name=\"TABLE\" content=\"eltOnly\">");
		targetXML_Schema.printline("  <group minOccurs=\"0\" maxOccurs=\"1\">");
		targetXML_Schema.printline("    <element type=\"TITLE\" />");
		targetXML_Schema.printline("  </group>");
		// thcount still holds the cell count of the last row converted, so the schema assumes
		// every row has that many columns. With a 3-cell last row this lists TH1..TH3 here and
		// TD1..TD3 below.
		for (int count=0; count<thcount; count++) {
			targetXML_Schema.printline("  <group minOccurs=\"0\" maxOccurs=\"1\">");
			targetXML_Schema.printline("    <element type=\"TH" + (count+1) + "\" />");
			targetXML_Schema.printline("  </group>");
		}
		targetXML_Schema.printline("  <group minOccurs=\"0\" maxOccurs=\"1\">");
		targetXML_Schema.printline("    <element type=\"TR\" />");
		targetXML_Schema.printline("  </group>");
		targetXML_Schema.printline("</ElementType>");
		targetXML_Schema.printline("<ElementType name=\"TR\" content=\"eltOnly\">");
		for (int count=0; count<thcount; count++) {
			targetXML_Schema.printline("  <element type=\"TD" + (count+1) + "\" />");
		}
		targetXML_Schema.printline("</ElementType>");

		targetXML_Schema.printline("</Schema>");

		try {
			targetXML.close();
			targetXML_Schema.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recursively removes all comment nodes below the parent.
	 * @param rowBuffer String - returned unchanged
	 * @param parent Node - the parent to remove any comment children from
	 * @return String - the given rowBuffer
	 */
	public String removeCommentsFromNodes(String rowBuffer, Node parent) {
		Node next;
		// The next sibling is read before the child is removed, because a node taken out of the
		// DOM no longer links to its former siblings.
		for (Node child = parent.getFirstChild(); child != null; child = next) {
			next = child.getNextSibling();
			if (child.getNodeName().equalsIgnoreCase("comment")==true || child.getNodeName().equalsIgnoreCase("#comment")==true) {
				// found a child comment - removing it
				System.out.println("removing comment");
				child.getParentNode().removeChild(child);
			}
			else {
				if (child.getFirstChild() != null) {
					removeCommentsFromNodes(rowBuffer, child);
				}
			}
		}

		return(rowBuffer);
	}






	/**
	 * fixamp
	 * This method replaces ampersands with &amp;
	 * @param s the String to be investigated
	 * @return String the String with &amp; instead of just &
	 */
	public String fixamp(String s) {
		StringBuffer buildString = new StringBuffer(s);

		// Scanning from the end means the "amp;" inserted after index i is never visited again.
		// The input is treated as raw text, so an existing "&lt;" becomes "&amp;lt;".
		for (int i=buildString.length()-1; i>=0; i--)
			if (buildString.charAt(i) == '&') {

				// & found, need to add amp;
				buildString.insert(i+1, "amp;");
			}

		return(buildString.toString());
	}

	/**
	 * fixltgt
	 * This method replaces <, > with &lt;, &gt;
	 * @param s the String to be investigated
	 * @return String the String with &lt; and &gt; instead of < and >
	 */
	public String fixltgt(String s) {
		StringBuffer buildString = new StringBuffer(s);

		// The backward scan keeps the lower indexes valid while each match grows from one
		// character to four. Neither replacement contains '<' or '>', so neither loop meets its
		// own output.
		for (int i=buildString.length()-1; i>=0; i--)
			if (buildString.charAt(i) == '<') {

				// < found, need to change
				buildString.replace(i, i+1, "&lt;");
			}

		for (int i=buildString.length()-1; i>=0; i--)
			if (buildString.charAt(i) == '>') {

				// > found, need to change
				buildString.replace(i, i+1, "&gt;");
			}

		return(buildString.toString());
	}

	/**
	 * fixquot
	 * This method replaces " with &quot;
	 * @param s the String to be investigated
	 * @return String the String with &quot; instead of "
	 */
	public String fixquot(String s) {
		StringBuffer buildString = new StringBuffer(s);

		// Same backward scan as in fixltgt; each '"' grows to six characters.
		for (int i=buildString.length()-1; i>=0; i--)
			if (buildString.charAt(i) == '"') {

				// " found, need to change
				buildString.replace(i, i+1, "&quot;");
			}

		return(buildString.toString());
	}


	public String fixNodeFormatting(Node n) {
		String returnVal="";

		if (n.getNodeName().equals("#text") == true) {
			// Escaping order matters. Ampersands go first because fixltgt and fixquot put '&' into
			// the text, which fixamp would then escape again. For example, a<b&c becomes
			// a&lt;b&amp;c.
			returnVal = fixamp(n.getNodeValue());
			returnVal = fixltgt(returnVal);
			returnVal = fixquot(returnVal);
		}
		else {

			// Skip delta marker images.
			if(n.getNodeName().equalsIgnoreCase("img")) {
				NamedNodeMap nnnp = n.getAttributes();
				if(nnnp != null) {
					for(int j=0; j<nnnp.getLength(); j++) {
						Node nodeAttNode = nnnp.item(j);
						if(nodeAttNode.getNodeName().equalsIgnoreCase("src")) {
							if(nodeAttNode.getNodeValue().trim().endsWith("delta.gif") ||
									nodeAttNode.getNodeValue().trim().endsWith("deltaend.gif")) {
								// An image whose src ends in delta.gif or deltaend.gif is dropped
								// entirely, attributes included.
								return returnVal;
							}
						}
					}
				}
			}

			NamedNodeMap nnnp = n.getAttributes();
			String nodeAttString = "";

			if (nnnp != null) {
				for (int j=0; j<nnnp.getLength(); j++) {
					Node nodeAttNode = nnnp.item(j);
					if (debugCode == true) System.out.println(nodeAttNode.toString());
					// Attribute values get the same amp, lt/gt, quot order as text. The whole
					// name="value" string then goes through fixAHREF, which rewrites only its
					// first four characters, so href="x.htm" becomes HREF="x.htm".
					nodeAttString = nodeAttString + " " + fixAHREF(nodeAttNode.getNodeName() + "=\"" + fixquot(fixltgt(fixamp(nodeAttNode.getNodeValue()))) + "\"");
				}
			}

			String nodeNameString = fixAHREF(n.getNodeName());

			NodeList childNodes = n.getChildNodes();
			for (int i=0; i<childNodes.getLength(); i++) {

				returnVal = returnVal + fixNodeFormatting(childNodes.item(i));

				if (debugCode == true) System.out.println("___subchild:" + childNodes.item(i).getNodeName()+"_+__");
			}

			// Wrap the children in the element's own tag.
			if (n.getNodeName().equals("#text") == false) {
				// Elements always get an explicit end tag, so an empty <br/> is written as
				// <br></br>.
				returnVal = "<" + nodeNameString + nodeAttString + ">" + returnVal + "</" + nodeNameString + ">";
			}
		}

		return(returnVal);
	}

	public String fixAHREF(String s) {
		// Only the first four characters are upper-cased. A name such as namespace becomes
		// NAMEspace, and anything after those four characters is untouched.
		if (s.equalsIgnoreCase("A") == true)
			return("A");
		else if (s.toUpperCase().startsWith("HREF") == true)
			return(new StringBuffer(s).replace(0, 4, "HREF").toString());
		else if (s.toUpperCase().startsWith("NAME") == true)
			return(new StringBuffer(s).replace(0, 4, "NAME").toString());

		return(s);

	}


}
