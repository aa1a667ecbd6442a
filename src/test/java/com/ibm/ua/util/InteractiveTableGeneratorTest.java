/*
 * Runs the table generator end to end in a temporary folder. Each run writes the page once in
 * ISO-8859-1, calls main with the page, a link snippet and any encodings, and then reads the
 * outputs back. The generated page.xml is parsed with DOM to check the title, header and numbered
 * cell elements. page-schema.xml is searched as text, and the rewritten page.html is checked for
 * one inserted link. The last test also runs the program in a child JVM to read its exit status.
 */
package com.ibm.ua.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Job 1: the InteractiveTableGenerator program, run through its main. */
public class InteractiveTableGeneratorTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The placeholder href dyntable.xml is expected to be replaced by the path of the generated
   * page.xml wherever the snippet is inserted.
   */
  private static final String SNIPPET = "<p><a href=\"dyntable.xml\">Link to dynamic table</a></p>";

  private File page;

  /** Writes the page in ISO-8859-1 and runs the program on it with the given encodings. */
  private void run(String html, String... encodings) throws Exception {
    page = new File(tmp.getRoot(), "page.html");
    // The page is written only when it is absent. A second run in the same test therefore reads
    // the page as the first run rewrote it, which lets a test check that the link is not added
    // twice.
    if (!page.exists()) {
      Files.write(page.toPath(), html.getBytes(StandardCharsets.ISO_8859_1));
    }
    File snippet = new File(tmp.getRoot(), "snippet.html");
    Files.writeString(snippet.toPath(), SNIPPET);
    // The arguments are the page path, then the snippet path, then the caller's encodings in
    // order.
    String[] args = new String[2 + encodings.length];
    args[0] = page.getPath();
    args[1] = snippet.getPath();
    System.arraycopy(encodings, 0, args, 2, encodings.length);
    InteractiveTableGenerator.main(args);
  }

  private String file(String name, java.nio.charset.Charset cs) throws Exception {
    return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), cs);
  }

  private Document data() throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(tmp.getRoot(), "page.xml"));
  }

  /**
   * Joins each node's trimmed text with a trailing semicolon. Cells "12" and "3" give "12;3;", and
   * an empty list gives "".
   */
  private static String texts(NodeList nodes) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < nodes.getLength(); i++) {
      sb.append(nodes.item(i).getTextContent().trim()).append(';');
    }
    return sb.toString();
  }

  @Test public void convertsTheMarkedTableAndLinksItOnce() throws Exception {
    String html = "<html>\n<head><title>Caf\u00e9 prices</title></head>\n<body>\n<p>\u00e9t\u00e9</p>\n"
        + "<table><tr><td>other</td></tr></table>\n<!-- dynamic table to generate -->\n<table>\n"
        + "<tr>\n<th>Name</th>\n<th><!-- dynamic table numeric column -->Size</th>\n</tr>\n"
        + "<tr>\n<td>Cr\u00e8me</td>\n<td>12</td>\n</tr>\n"
        + "<tr>\n<td colspan=\"2\">merged</td>\n</tr>\n"
        + "<tr>\n<td>Tea</td>\n<td>3</td>\n</tr>\n</table>\n</body>\n</html>\n";
    // With no encodings given, the XML is expected to be declared as utf-8.
    run(html);
    assertTrue(file("page.xml", StandardCharsets.UTF_8).startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>"));
    // The second run names ISO-8859-1 for both encodings and works on the page already rewritten
    // by the first run.
    run(html, "ISO-8859-1", "ISO-8859-1");

    Document data = data();
    assertEquals("ISO-8859-1", data.getXmlEncoding());
    // Only the table after the marker comment is converted. The colspan row is left out, cells are
    // named TD1 and TD2 by column, and the earlier table's "other" cell does not appear.
    assertEquals("Caf\u00e9 prices;", texts(data.getElementsByTagName("TITLE")));
    assertEquals("Name;Size;", texts(data.getElementsByTagName("TH")));
    assertEquals("Cr\u00e8me;Tea;", texts(data.getElementsByTagName("TD1")));
    assertEquals("12;3;", texts(data.getElementsByTagName("TD2")));

    String schema = file("page-schema.xml", StandardCharsets.ISO_8859_1);
    assertTrue(schema.contains("<ElementType name=\"TD1\"/>"));
    // Only the column whose header holds the numeric marker comment gets the number type.
    assertTrue(schema.contains("<ElementType name=\"TD2\" dt:type=\"number\"/>"));

    String rewritten = file("page.html", StandardCharsets.ISO_8859_1);
    String link = SNIPPET.replace("dyntable.xml", new File(tmp.getRoot(), "page.xml").getPath());
    // Non-ASCII text elsewhere in the page must survive the rewrite in its original encoding.
    assertTrue(rewritten.contains("<p>\u00e9t\u00e9</p>"));
    // Equal first and last positions mean the link appears exactly once after both runs.
    assertEquals(rewritten.indexOf(link), rewritten.lastIndexOf(link));
    // The link is inserted directly before the marker comment.
    assertTrue(rewritten.contains(link + "<!-- dynamic table to generate -->"));
  }

  /**
   * With no marker, the first table is used and a row with a rowspan cell is dropped.
   */
  @Test public void takesTheFirstTableWithoutTheMarkerAndLeavesOutRowspanRows() throws Exception {
    run("<html><body><p>text</p><table><tr><th>Col</th></tr><tr><td>first</td></tr>"
        + "<tr><td rowspan=\"2\">spanned</td></tr></table>"
        + "<table><tr><th>Col</th></tr><tr><td>second</td></tr></table></body></html>");
    Document data = data();
    assertEquals("first;", texts(data.getElementsByTagName("TD1")));
    String rewritten = file("page.html", StandardCharsets.ISO_8859_1);
    // The link goes directly before that first table.
    assertTrue(rewritten.contains("<p>text</p>" + SNIPPET.replace("dyntable.xml", new File(tmp.getRoot(), "page.xml").getPath()) + "<table>"));
    assertFalse(rewritten.contains("dyntable.xml"));
  }

  /**
   * A header spanning two columns must not cost the first data row. Entity references in a cell
   * link's href are decoded into the XML attribute.
   */
  @Test public void keepsTheFirstRowUnderASpannedHeaderAndEscapesLinkAttributes() throws Exception {
    run("<html><body><table><tr><th colspan=\"2\">Item</th></tr>"
        + "<tr><td><a href=\"p.html?a=1&amp;b=&quot;2&quot;\">one</a></td><td>1</td></tr>"
        + "<tr><td>two</td><td>2</td></tr></table></body></html>");
    Document data = data();
    assertEquals("one;two;", texts(data.getElementsByTagName("TD1")));
    assertEquals("p.html?a=1&b=\"2\"", ((Element) data.getElementsByTagName("A").item(0)).getAttribute("HREF"));
  }

  @Test public void leavesThePageAloneWhenItCannotBeReadOrHoldsNoTable() throws Exception {
    page = new File(tmp.getRoot(), "page.html");
    File snippet = new File(tmp.getRoot(), "snippet.html");
    Files.writeString(snippet.toPath(), SNIPPET);
    Files.writeString(page.toPath(), "<html><body><table><tr><td>x</td></tr></table></body></html>");
    // An unknown encoding name leaves the page bytes unchanged.
    new InteractiveTableGenerator().addLinkToHTML(page.getPath(), snippet.getPath(), "NO-SUCH-ENCODING");
    assertEquals("<html><body><table><tr><td>x</td></tr></table></body></html>", Files.readString(page.toPath()));

    Files.writeString(page.toPath(), "<html><body><p>no table</p></body></html>");
    // main runs in a child JVM on this test's class path so that its exit status can be read.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
        InteractiveTableGenerator.class.getName(), page.getPath(), snippet.getPath()).inheritIO().start();
    // Status 1 is expected for a page without a table, and in that case no XML is written and the
    // page is left as it was.
    assertEquals(1, p.waitFor());
    assertFalse(new File(tmp.getRoot(), "page.xml").exists());
    assertEquals("<html><body><p>no table</p></body></html>", Files.readString(page.toPath()));
  }
}
