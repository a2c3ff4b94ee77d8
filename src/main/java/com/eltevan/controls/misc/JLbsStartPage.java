/*
 * Shows a read-only HTML start page in a Swing editor pane and reacts to clicked links. The
 * constructor builds the whole page as one string through getStartPageDocumentText. That method
 * uses getHeaderText and getNormalText to wrap cell text in font markup. The constructor also
 * registers the pane as its own hyperlink listener. An activated link whose URL host is "cmd"
 * passes its path to processCommand, and insertHTML parses more HTML into the live document at a
 * given offset.
 */
package com.eltevan.controls.misc;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

public class JLbsStartPage
  extends JEditorPane
  implements HyperlinkListener
{
    public static String ms_ProtocolClass = "sun.net.www.protocol.litp.Handler";

    public JLbsStartPage()
    {
      super();
      // JEditorPane fires hyperlink events only while it is not editable, so hyperlinkUpdate needs
      // this to receive clicks.
      setEditable(false);
      // The content type must be set before setText so the markup is parsed by the HTML editor
      // kit, which insertHTML later casts to.
      setContentType("text/html");
      setText(getStartPageDocumentText());
      addHyperlinkListener(this);
    }

    //-----------------------------------------------------------------------
    
    protected void insertHTML(String html, int location)
      throws IOException, BadLocationException
    {
      // The cast holds only while the content type is still text/html. kit.read parses the string
      // and inserts it at the document offset location, so an offset beyond the document raises
      // BadLocationException.
      HTMLEditorKit kit = (HTMLEditorKit)getEditorKit();
      Document doc = getDocument();
      StringReader reader = new StringReader(html);
      kit.read (reader, doc, location);
    }
    
    //-----------------------------------------------------------------------
    
    protected String getHeaderText(String text, String color)
    {
      // Example: getHeaderText("Name", "ffffff") yields <font face="Verdana" size=3
      // color="#ffffff"><b>&nbsp;Name&nbsp;</b></font>. The color is hex RGB without the leading
      // #, and the text is inserted as markup, not escaped.
      StringBuilder buffer = new StringBuilder();
      buffer.append("<font face=\"Verdana\" size=3 color=\"#");
      buffer.append(color);
      buffer.append("\"><b>&nbsp;");
      buffer.append(text);
      buffer.append("&nbsp;</b></font>");
      return buffer.toString();
    }

    //-----------------------------------------------------------------------
    
    protected String getNormalText(String text)
    {
      StringBuilder buffer = new StringBuilder();
      // Same wrapping as getHeaderText, but in fixed black Tahoma and not bold; the non-breaking
      // spaces pad the text by one space on each side.
      buffer.append("<font face=\"Tahoma\" size=3 color=black>&nbsp;");
      buffer.append(text);
      buffer.append("&nbsp;</font>");
      return buffer.toString();
    }
    
    //-----------------------------------------------------------------------
    
    protected String getLinkText(String link, String text)
    {
      StringBuilder buffer = new StringBuilder();
      // Builds <a href="link">text</a>; hyperlinkUpdate acts on such a link only when it resolves
      // to a URL whose host is "cmd".
      buffer.append("<a href=\"");
      buffer.append(link);
      buffer.append("\">");
      buffer.append(text);
      buffer.append("</a>");
      return buffer.toString();
    }
        
    //-----------------------------------------------------------------------
    
    protected String getStartPageDocumentText()
    {
      StringBuilder buffer = new StringBuilder();
      buffer.append("<html>\n");
      //Write header
      buffer.append("<head>\n");
      buffer.append("<style>\n");
      buffer.append("<!--\n");
      // Makes every link state red, normal weight and without underline.
      buffer.append("a:link, a:active, a:visited { color: #ff0000; text-decoration: none; font-weight: normal; }\n");
      buffer.append("-->\n");
      buffer.append("</style>\n");
      buffer.append("</head>\n");
      //Write content
      buffer.append("<body topmargin=0 leftmargin=0 rightmargin=0 bottommargin=0>\n");
      // The outer table has a narrow #9999CC left column beside a white content column, and its
      // first row holds the two corner images.
      buffer.append("<table height=\"100%\" border=0 cellpadding=0 cellspacing=0>\n");
      //Display icons
      // Images are loaded through the litp: URL handler (see ms_ProtocolClass),
      // using URLs in the format litp:///<resource path>.
      buffer.append("<tr>\n<td bgcolor=\"#9999CC\" valign=top>\n");
      buffer.append("<img src=\"litp:///com/eltevan/customization/report/design/images/stpgtopleft.png\">\n");
      buffer.append("</td>\n");
      buffer.append("<td bgcolor=\"#FFFFFF\" valign=top>\n");
      buffer.append("<img src=\"litp:///com/eltevan/customization/report/design/images/stpgtopright.png\">\n");
      buffer.append("</td>\n");
      buffer.append("</tr>\n");
      //Main table
      buffer.append("<tr>\n");
      buffer.append("<td bgcolor=\"#9999CC\" valign=top></td>\n");
      buffer.append("<td width=\"100%\" height=\"2000px\"  bgcolor=\"#FFFFFF\" valign=top>\n");
      //Recent Projects
      buffer.append("<p><br>\n");
      buffer.append("<font face=\"Tahoma\" size=large color=#003399><b>\n");
      buffer.append("&nbsp;&nbsp;Recent Projects\n");
      buffer.append("</b></font>");
      buffer.append("<br>\n");
      buffer.append("<table border=0 cellpadding=2 cellspacing=0>\n");
      buffer.append("<tr><td width=\"40px\">&nbsp;</td>\n");
      buffer.append("<td>\n");
      buffer.append("<table border=0 cellpadding=2 cellspacing=0>\n");
      buffer.append("<tr>\n");
      // The two-column header row uses white bold text on the same #9999CC band as the left
      // column. The row below spans both columns with one message instead of project entries.
      buffer.append("<td width=\"200px\" bgcolor=\"#9999CC\">" + getHeaderText("Name", "ffffff") + "</td>\n");
      buffer.append("<td bgcolor=\"#9999CC\" align=right>" + getHeaderText("Modified", "ffffff") + "</td>\n");
      buffer.append("</tr>\n");
      buffer.append("<tr>\n");
      buffer.append("<td colspan=2>" + getNormalText("Project management is not currently available.") + "</td>\n");
      buffer.append("</tr>\n");
      buffer.append("</table>\n");
      buffer.append("</td></tr></table>\n");
      buffer.append("</body>\n");
      buffer.append("</html>\n");
      return buffer.toString();
    }
    
    //-----------------------------------------------------------------------
    
    protected void processCommand(String command)
    {
      // Writes the command path to standard output; overriding this method is the hook for acting
      // on commands.
      System.out.println(command);
    }
    
    //-----------------------------------------------------------------------
    // Implementation of HyperlinkListener interface
    //-----------------------------------------------------------------------
    @Override
	public void hyperlinkUpdate(HyperlinkEvent e)
    {
      // Only ACTIVATED events count; ENTERED and EXITED hover events are ignored.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      {
        URL targetURL = e.getURL();
        // getURL is null when the href could not be formed into a URL, for example when its
        // protocol has no handler.
        if (targetURL != null)
        {
          String host = targetURL.getHost();
          // The host match ignores case, so "CMD" also matches. The path keeps its leading slash:
          // host cmd with path /open calls processCommand("/open").
          if ((host != null) && (host.compareToIgnoreCase("cmd") == 0))
            processCommand(targetURL.getPath());
        }
      }
    }
    
    //-----------------------------------------------------------------------

}
