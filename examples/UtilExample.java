/*
 * Parses the XML file named by the first argument and prints, for each node DOMUtil.getChildren
 * returns under the root for the second argument, its text child's value. It then looks up the
 * first match again through a two-item XMLPath, writes the document to a sibling .out.xml file and
 * zips that copy beside the input. Last, it stores the input's file name in the registry and reads
 * it back.
 */
import java.io.File;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.ibm.idf.util.DOMUtil;
import com.ibm.idf.util.IcJNativeUtil;
import com.ibm.idf.util.XMLGenerator;
import com.ibm.idf.util.XMLParser;
import com.ibm.idf.util.XMLPath;
import com.ibm.idf.util.ZipUtil;

/**
 * Example of the library: parses an XML file, finds the children of its root
 * element with the given name, writes the document back and zips the copy.
 *
 * java -cp "target/classes:target/lib/*" -Djava.library.path=target/native examples/UtilExample.java file.xml element
 */
public class UtilExample {

  public static void main(String[] args) throws Exception {
    // Two arguments are required; fewer throw ArrayIndexOutOfBoundsException.
    File xmlFile = new File(args[0]);
    Document document = XMLParser.parse(xmlFile, false, XMLParser.getEncoding(xmlFile));
    Node root = document.getDocumentElement();

    List found = DOMUtil.getChildren(root, args[1]);
    System.out.println("<" + root.getNodeName() + "> has " + found.size() + " <" + args[1] + "> children");
    for (int i = 0; i < found.size(); i++) {
      Node text = DOMUtil.getTextChild((Node) found.get(i));
      // Nodes without a text child print an empty entry.
      System.out.println("  " + (i + 1) + ": " + (text == null ? "" : text.getNodeValue()));
    }

    XMLPath path = new XMLPath();
    path.addPathItem(root.getNodeName(), null, null);
    path.addPathItem(args[1], null, null);
    Node first = DOMUtil.getNode(document, path, 0);
    System.out.println("first along the path " + root.getNodeName() + "/" + args[1] + ": " + (first == null ? "none" : first.getTextContent()));

    File copy = new File(xmlFile.getPath() + ".out.xml");
    new XMLGenerator().generateDocument(document, copy, XMLParser.UTF8, null);
    File zip = new File(xmlFile.getPath() + ".zip");
    // The zip entry is named by the copy's bare file name.
    ZipUtil.create(zip, new String[] { copy.getName() }, new File[] { copy });
    System.out.println("wrote " + copy + " and " + zip + " (" + ZipUtil.size(zip) + " bytes unzipped)");

    IcJNativeUtil.setRegValue("HKCU", "Software\\IBM\\UtilExample", "lastFile", xmlFile.getName(), 1);
    // Reads back with the same hive, key and name used above.
    System.out.println("registry value lastFile: " + IcJNativeUtil.getRegValue("HKCU", "Software\\IBM\\UtilExample", "lastFile"));
  }
}
