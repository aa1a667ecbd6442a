/*
 * Covers the XML helpers. XMLParser reads files and streams in their declared encoding with
 * element text trimmed. XMLGenerator writes a DOM tree in its formats. DOMUtil and XMLPath find,
 * follow and prune nodes. SHOP is written in ISO-8859-1 and parsed fresh for each navigation test,
 * and generated output is parsed back to check that escaping survives the round trip.
 */
package com.ibm.ua.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Jobs 3, 4 and 5: parsing, generating and navigating XML. */
public class XmlTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The padded non-ASCII text, items with and without each attribute, and the escaped ampersand
   * give the navigation tests distinct cases to pick from.
   */
  private static final String SHOP = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
      + "<shop>\n  <item id=\"1\" kind=\"book\">  Caf\u00e9  </item>\n  <item id=\"2\">Tea</item>\n"
      + "  <item kind=\"cd\">Jazz</item>\n  <note>a &amp; b</note>\n</shop>\n";

  private File write(String name, String text, String encoding) throws Exception {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), text.getBytes(encoding));
    return f;
  }

  /**
   * Writes SHOP again and parses it with the flag false and no encoding given.
   */
  private Document shop() throws Exception {
    return new XMLParser().parse(write("shop.xml", SHOP, "ISO-8859-1"), false, null);
  }

  @Test public void parsesFileAndStreamInTheirEncodingWithTextTrimmed() throws Exception {
    File f = write("shop.xml", SHOP, "ISO-8859-1");
    // The encoding comes from the XML declaration.
    assertEquals("ISO-8859-1", XMLParser.getEncoding(f));
    XMLParser parser = new XMLParser();
    assertEquals("Caf\u00e9", parser.parse(f, false, XMLParser.getEncoding(f)).getElementsByTagName("item").item(0).getTextContent());
    File valid = write("valid.xml", "<?xml version=\"1.0\" encoding=\"Utf-8\"?><!DOCTYPE shop [<!ELEMENT shop (item)>"
        + "<!ELEMENT item (#PCDATA)>]><shop><item> T\u00e9 </item></shop>", "UTF-8");
    // A mixed-case "Utf-8" declaration is reported as XMLParser.UTF8.
    assertEquals(XMLParser.UTF8, XMLParser.getEncoding(valid));
    try (InputStream in = new FileInputStream(valid)) {
      // Parsed from a stream with the flag true, the document with an internal DTD still gives
      // trimmed item text.
      assertEquals("T\u00e9", parser.parse(in, true, null).getElementsByTagName("item").item(0).getTextContent());
    }
    // A file with no XML declaration gives null.
    assertNull(XMLParser.getEncoding(write("b.xml", "<a/>", "UTF-8")));
  }

  @Test public void generatesDocumentsAndNodesInTheThreeFormats() throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element root = d.createElement("root");
    root.setAttribute("a", "x & <y");
    root.setAttribute("b", "say \"hi\"");
    root.setAttribute("c", "it's \"q\"");
    Element item = d.createElement("item");
    item.appendChild(d.createTextNode("1 < 2 & 3"));
    root.appendChild(item);
    root.appendChild(d.createComment("note"));
    d.appendChild(root);
    // Attribute quoting depends on the value. A value with no quotes uses double quotes with & and
    // < escaped. A value with only double quotes is wrapped in single quotes. A value with both
    // kinds keeps double quotes and writes each " as &#x22;.
    String open = "<root a=\"x &amp; &lt;y\" b='say \"hi\"' c=\"it's &#x22;q&#x22;\">";

    XMLGenerator g = new XMLGenerator();
    File indented = new File(tmp.getRoot(), "indented.xml");
    // The default format puts each child on its own line, indented by three spaces, with no
    // newline after the closing tag.
    g.generateDocument(d, indented, "UTF-8", null);
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + open + "\n   <item>1 &lt; 2 &amp; 3</item>\n"
        + "   <!--note-->\n</root>", Files.readString(indented.toPath()));
    g.setFormatType(XMLGenerator.FORMAT_NEWLINE);
    // FORMAT_NEWLINE returns one list item per line with no indent.
    assertEquals(Arrays.asList(open, "<item>1 &lt; 2 &amp; 3</item>", "<!--note-->", "</root>"), g.generateNode(root));
    g.setFormatType(XMLGenerator.FORMAT_COMPACT);
    // In compact form, an element holding only text comes out as a single line.
    assertEquals(Arrays.asList("<item>1 &lt; 2 &amp; 3</item>"), g.generateNode(item));
    // another generator part way through its document leaves this one's indenting alone
    new XMLGenerator().indent();
    g.setFormatType(XMLGenerator.FORMAT_NEWLINE_INDENT);
    // The first line carries no leading spaces.
    assertEquals("<item>1 &lt; 2 &amp; 3</item>", g.generateNode(item).get(0));

    // Parsing the written file back yields the original attribute values, so each quoting choice
    // survives the round trip.
    Element back = new XMLParser().parse(indented, false, null).getDocumentElement();
    assertEquals("x & <y", back.getAttribute("a"));
    assertEquals("say \"hi\"", back.getAttribute("b"));
    assertEquals("it's \"q\"", back.getAttribute("c"));
  }

  @Test public void findsChildrenByNameAttributeAndValue() throws Exception {
    Element shop = shop().getDocumentElement();
    // All three items match by name, but only two also carry a kind attribute.
    assertEquals(3, DOMUtil.getChildren(shop, "item").size());
    assertEquals(2, DOMUtil.getChildren(shop, "item", "kind").size());
    assertEquals("Jazz", ((Node) DOMUtil.getChildren(shop, "item", "kind", "cd").get(0)).getTextContent());
    // The text child of note holds the decoded "a & b".
    assertEquals("a & b", DOMUtil.getTextChild(DOMUtil.getChild(shop, "note")).getNodeValue());
    // getChild returns the first match, which is the item with id 1.
    assertEquals("1", DOMUtil.getChild(shop, "item", "kind").getAttribute("id"));
    assertEquals("Jazz", DOMUtil.getChild(shop, "item", "kind", "cd").getTextContent());
    // No match gives null.
    assertNull(DOMUtil.getChild(shop, "item", "kind", "dvd"));
  }

  @Test public void getNodeFollowsThePathWithAndWithoutAttributes() throws Exception {
    Document d = shop();
    XMLPath path = new XMLPath();
    // A null attribute name puts no condition on this step.
    path.addPathItem("shop", null, null);
    path.addPathItem("item", "kind", "cd");
    assertEquals("Jazz", DOMUtil.getNode(d, path, 0).getTextContent());
    // An attribute with a null value selects the first item carrying id, whatever its value.
    path.setPathItem(1, "item", "id", null);
    assertEquals("Caf\u00e9", DOMUtil.getNode(d, path, 0).getTextContent());
    path.setPathItem(1, "price", null, null);
    // A step with no matching child makes getNode return null.
    assertNull(DOMUtil.getNode(d, path, 0));
  }

  @Test public void removesChildrenAndWhiteSpace() throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(write("ws.xml", "<a>  <b>  x  </b>  </a>", "UTF-8"));
    DOMUtil.removeWhiteSpace(d);
    // The text inside b is trimmed down to x.
    assertEquals("x", d.getElementsByTagName("b").item(0).getTextContent());
    DOMUtil.removeChildren(d.getDocumentElement());
    // removeChildren leaves the root with no child nodes.
    assertFalse(d.getDocumentElement().hasChildNodes());
  }
}
