/*
 * Checks XMLParser, XMLGenerator, DOMUtil and XMLPath on small documents. It covers parsing files,
 * streams and URLs in their declared encoding with element text trimmed, keeping the text of
 * external entities out of the result, writing a DOM in three layouts with escaped text and
 * attributes, and finding and clearing nodes. SHOP is the shared input for the parsing and
 * navigation tests.
 */
package com.ibm.idf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
   * Item 1 has padded text and two attributes, item 2 has only id, item 3 has only kind, and note
   * holds an escaped ampersand; the lookups below depend on this exact mix.
   */
  private static final String SHOP = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
      + "<shop>\n  <item id=\"1\" kind=\"book\">  Caf\u00e9  </item>\n  <item id=\"2\">Tea</item>\n"
      + "  <item kind=\"cd\">Jazz</item>\n  <note>a &amp; b</note>\n</shop>\n";

  /**
   * Encodes the text in the given encoding, so the file's bytes match the encoding its declaration
   * names.
   */
  private File write(String name, String text, String encoding) throws Exception {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), text.getBytes(encoding));
    return f;
  }

  private Element shop() throws Exception {
    return XMLParser.parse(write("shop.xml", SHOP, "ISO-8859-1"), false, null).getDocumentElement();
  }

  /**
   * Returns the text of the first item's first child node, which shows whether the parser trimmed
   * the spaces around it.
   */
  private static String firstItem(Document d) {
    return d.getElementsByTagName("item").item(0).getFirstChild().getNodeValue();
  }

  @Test public void parsesFileStreamAndUrlInTheirEncodingWithTextTrimmed() throws Exception {
    File f = write("shop.xml", SHOP, "ISO-8859-1");
    assertEquals("ISO-8859-1", XMLParser.getEncoding(f));
    // The spaces around Café are gone, so the parser trims text nodes.
    assertEquals("Caf\u00e9", firstItem(XMLParser.parse(f, false, XMLParser.getEncoding(f))));
    try (InputStream in = new FileInputStream(f)) {
      assertEquals("Caf\u00e9", firstItem(XMLParser.parse(in, false, null)));
    }
    // The internal DTD lets this document pass when validation is switched on, which the URL parse
    // does with its true argument.
    File valid = write("valid.xml", "<!DOCTYPE shop [<!ELEMENT shop (item)><!ELEMENT item (#PCDATA)>]>"
        + "<shop><item> T\u00e9 </item></shop>", "UTF-8");
    assertEquals("T\u00e9", firstItem(XMLParser.parse(valid.toURI().toURL(), true, null)));
  }

  @Test public void encodingDeclarationsAndExternalEntities() throws Exception {
    // The declared utf-8 is reported as the XMLParser.UTF8 constant.
    assertEquals(XMLParser.UTF8, XMLParser.getEncoding(write("a.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><a/>", "UTF-8")));
    // A file with no declaration gives null.
    assertNull(XMLParser.getEncoding(write("b.xml", "<a/>", "UTF-8")));
    write("secret.txt", "secret", "UTF-8");
    File ext = write("ext.xml", "<!DOCTYPE a [<!ENTITY ext SYSTEM \"secret.txt\">]><a>&ext;</a>", "UTF-8");
    // The entity points to a file beside the document, yet that file's text must not appear in the
    // parsed element.
    assertFalse(XMLParser.parse(ext, false, null).getDocumentElement().getTextContent().contains("secret"));
  }

  private static Document sample() throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element root = d.createElement("root");
    // Each attribute needs a different escape: & and < in a, double quotes in b, and both kinds of
    // quote in c.
    root.setAttribute("a", "x & <y");
    root.setAttribute("b", "say \"hi\"");
    root.setAttribute("c", "it's \"q\"");
    Element item = d.createElement("item");
    item.appendChild(d.createTextNode("1 < 2 & 3"));
    root.appendChild(item);
    root.appendChild(d.createComment("note"));
    root.appendChild(d.createProcessingInstruction("pi", "data"));
    d.appendChild(root);
    return d;
  }

  /**
   * In the expected start tag, b, which holds only double quotes, is written in single quotes,
   * while c, which holds both kinds, keeps double quotes and writes them as &#x22;.
   */
  private static final String ROOT = "<root a=\"x &amp; &lt;y\" b='say \"hi\"' c=\"it's &#x22;q&#x22;\">";

  @Test public void generatesDocumentsAndNodesInTheThreeFormats() throws Exception {
    Document d = sample();
    XMLGenerator g = new XMLGenerator();
    File indented = new File(tmp.getRoot(), "indented.xml");
    // A new generator with no format set indents each child by three spaces on its own line and
    // adds no newline after the closing tag; the null argument means no DOCTYPE.
    g.generateDocument(d, indented, XMLParser.UTF8, null);
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + ROOT + "\n   <item>1 &lt; 2 &amp; 3</item>\n"
        + "   <!--note-->\n   <?pi data?>\n</root>", Files.readString(indented.toPath()));

    g.setFormatType(XMLGenerator.FORMAT_NEWLINE);
    // FORMAT_NEWLINE returns one string per line, with no indentation.
    assertEquals(Arrays.asList(ROOT, "<item>1 &lt; 2 &amp; 3</item>", "<!--note-->", "<?pi data?>", "</root>"),
        g.generateNode(d.getDocumentElement()));

    g.setFormatType(XMLGenerator.FORMAT_COMPACT);
    File compact = new File(tmp.getRoot(), "compact.xml");
    // The DOCTYPE text follows the declaration directly, and compact output has no line breaks at
    // all.
    g.generateDocument(d, compact, "ISO-8859-1", "<!DOCTYPE root>");
    assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><!DOCTYPE root>" + ROOT
        + "<item>1 &lt; 2 &amp; 3</item><!--note--><?pi data?></root>", Files.readString(compact.toPath()));

    // the escaped attributes and text read back as they were
    Element back = XMLParser.parse(indented, false, null).getDocumentElement();
    assertEquals("x & <y", back.getAttribute("a"));
    assertEquals("say \"hi\"", back.getAttribute("b"));
    assertEquals("it's \"q\"", back.getAttribute("c"));
    assertEquals("1 < 2 & 3", back.getElementsByTagName("item").item(0).getTextContent());
  }

  @Test public void findsChildrenByNameAttributeAndValue() throws Exception {
    Element shop = shop();
    assertEquals(3, DOMUtil.getChildren(shop, "item").size());
    // Only two items carry kind, so filtering on whether the attribute is present drops item 2.
    assertEquals(2, DOMUtil.getChildren(shop, "item", "kind").size());
    assertEquals("Jazz", ((Node) DOMUtil.getChildren(shop, "item", "kind", "cd").get(0)).getTextContent());
    // getTextChild returns the text node, whose value is already unescaped.
    assertEquals("a & b", DOMUtil.getTextChild(DOMUtil.getChild(shop, "note")).getNodeValue());
    // getChild returns the first match, item 1, which is also the first item that has kind.
    assertEquals("1", DOMUtil.getChild(shop, "item", "kind").getAttribute("id"));
    assertEquals("Jazz", DOMUtil.getChild(shop, "item", "kind", "cd").getTextContent());
    // A match that fails on the value or on the name gives null, not an exception.
    assertNull(DOMUtil.getChild(shop, "item", "kind", "dvd"));
    assertNull(DOMUtil.getChild(shop, "price"));
  }

  @Test public void getNodeFollowsThePathWithAndWithoutAttributes() throws Exception {
    Document d = shop().getOwnerDocument();
    XMLPath path = new XMLPath();
    // Path items are matched in order from the document root, and a null attribute accepts any
    // element of that name.
    path.addPathItem("shop", null, null);
    path.addPathItem("item", "kind", "cd");
    assertEquals("Jazz", DOMUtil.getNode(d, path, 0).getTextContent());
    // setPathItem replaces the item at index 1; an attribute with a null value accepts any element
    // that has the attribute, so the first item with id is found.
    path.setPathItem(1, "item", "id", null);
    assertEquals("Caf\u00e9", DOMUtil.getNode(d, path, 0).getTextContent());
    path.setPathItem(1, "item", "id", "3");
    // No item has id 3, so the lookup gives null.
    assertNull(DOMUtil.getNode(d, path, 0));
    path.setPathItem(1, "price", null, null);
    assertNull(DOMUtil.getNode(d, path, 0));
  }

  @Test public void removesChildrenAndWhiteSpace() throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(write("ws.xml", "<a>  <b>  x  </b>  </a>", "UTF-8"));
    // removeWhiteSpace trims the text inside b and empties the whitespace node before it; the next
    // check shows that node is left in place as an empty text node rather than removed.
    DOMUtil.removeWhiteSpace(d);
    assertEquals("x", d.getElementsByTagName("b").item(0).getTextContent());
    assertEquals("", d.getDocumentElement().getFirstChild().getNodeValue());
    // removeChildren clears every child, including that empty text node.
    DOMUtil.removeChildren(d.getDocumentElement());
    assertFalse(d.getDocumentElement().hasChildNodes());
  }
}
