package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/** Miscellaneous string utilities. */
public final class TextUtil {

  private static volatile int counter = 0;

  static {
    wrapTag("iq");
    wrapTag("p2pservice");
  }

  private static String wrapTag(String key) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("</");
    buffer.append(key);
    buffer.append(">");
    return buffer.toString();
  }        

  /**
   * Splits the given <code>String</code> based on the given separator.
   * Empty substrings are skipped (e.g., "a|b||c" will be split into
   * 3 elements "a", "b", and "c"); substrings of spaces are kept.
   * The removeEmpty flag is not used.
   *      
   * @param s String  the <code>String</code> to parse.
   * @param delimiter String  the <code>String</code> to match as a separator.
   *      
   * @return Vector of <code>String</code> elements split based on the given
   *   separator.
   */      
  public static Vector split(String s, String delimiter, boolean removeEmpty) {
    int start = 0;
    int end;
    Vector vector = new Vector();
    
    while ((end = s.indexOf(delimiter, start)) >= 0) {
      if (start != end) {
        vector.addElement(s.substring(start, end));
      }
      start = end + delimiter.length();

      // Returning here means a trailing delimiter adds no empty element. For example, "a||b|" with
      // "|" gives "a" and "b", and "" gives an empty vector.
      if (start >= s.length()) {
        return vector;
      }
    }
    if (start != s.length()) {
      vector.addElement(s.substring(start, s.length()));
    }

    return vector;
  }   

  /** 
   * Escapes the illegal XML characters "&lt;" (&amp;lt;), "&gt;"
   * (&amp;gt;), "''" (&amp;apos;), "&quot;" (&amp;quot;) and "&amp;" 
   * (&amp;amp;). Non-ASCII characters are copied unchanged.
   *   
   * @param s String  the <code>String</code> to escape.
   * 
   * @return the escaped <code>String</code>.
   */   
  public static String escapeXml(String s) {
    char c;
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      c = s.charAt(i);
      // '&' is escaped as well, so escaping twice turns "&amp;" into "&amp;amp;".
      if (c < 128) {
        switch (c) {
          case '<':
            buffer.append("&lt;");
            break;
          case '>':
            buffer.append("&gt;");
            break;
          case '\'':          
            buffer.append("&apos;");
            break;
          case '\"':            
            buffer.append("&quot;");
            break;
          case '&':
            buffer.append("&amp;");
            break;
          default:            
            buffer.append((char)c);
        }
      }
      else {            
        buffer.append((char)c);
      }
    }
    return buffer.toString();
  }   

  /** 
   * A simple UTF-8 decoder; this will decode multi-byte UTF-8 character
   * sequences (but this implementation is <i>not</i> complete). This method
   * also unescapes five XML escape sequences; other escape sequences
   * are dropped.
   *
   * @param s String  the string to unescape.
   *
   * @return the decoded <code>String</code> with the XML escape sequences
   *   substituted.
   */ 
  public static String unescapeXml(String s) {
    // Each char is expected to carry one UTF-8 byte. For example, 0xC3 sets state 0x03 with one
    // byte to come, and 0xA9 then yields (0x03 << 6) | 0x29 = 0xE9.
    char c;
    char ctmp = 0;
    int state = 0;
    int state2 = 0;
    int target = 0;
    StringBuffer buffer = new StringBuffer();
    StringBuffer esc = new StringBuffer();
      
    for (int i = 0; i < s.length(); i++) {
      c = s.charAt(i);
      // Check for the multi-byte sequence markers
      if ((c & 0xC0) == 0x80) {
        state = (state << 6) | (c & 0x3f);
        target--;          
        if (target == 0) {
          ctmp = (char)state;
        }
      }
      else if ((c & 0x80) == 0) {
        ctmp = (char)c;            
      }
      else if ((c & 0xE0) == 0xC0) {
        state = (c & 0x1f);
        target = 1;
      }
      else if ((c & 0xF0) == 0xE0) {
        state = (c & 0x0f);
        target = 2;
      }
      else if ((c & 0xF8) == 0xF0) {
        state = c & 0x07;
        target = 3;
      }
      else if ((c & 0xFC) == 0xF8) {
        state = c & 0x03;
        target = 4;
      }
      else {
        state = c & 0x01;
        target = 5;
      }
      // ctmp stays 0 until a sequence is complete, so a U+0000 character is dropped too.
      if (ctmp == 0) {
        continue;
      }
      c = ctmp;
      ctmp = 0;
      if (c == '&') {
        // Everything from '&' to the next ';' is held back. Unknown names such as "&nbsp;" produce
        // nothing, and text after an '&' with no later ';' never reaches the output.
        state2 = 1;
      }
      else if ((c == ';') && (state2 != 0)) {
        state2 = 0;
        if (esc.toString().equals("lt")) {
          buffer.append('<');
        }
        else if (esc.toString().equals("gt")) {
          buffer.append('>');
        }
        else if (esc.toString().equals("quot")) {
          buffer.append('\"');
        }
        else if (esc.toString().equals("amp")) {
          buffer.append('&');
        }
        else if (esc.toString().equals("apos")) {
          buffer.append('\'');
        }
        esc.setLength(0);
      }
      else if (state2 != 0) {
        esc.append(c);
      }
      else {
        buffer.append(c);
      }
    }
    return buffer.toString();
  }   

  /**
   * Finds the value of the specified attribute in a <code>Vector</code>
   * of attributes.
   *        
   * @param attributes Vector  the <code>Vector</code> of
   *   <code>XmlAttribute</code> objects.       
   * @param attribute String  the attribute name to lookup.
   *           
   * @return the <code>String</code> value of the attribute if it exists;
   *   otherwise, returns null.
   */     
  public static String findValue(Vector attributes, String attribute) {

    String value = null;
    XmlAttribute attr;

    // The first matching name wins, and the comparison is case-sensitive. Every element must be an
    // XmlAttribute.
    for (int i = 0; i < attributes.size(); i++) {
      attr = ((XmlAttribute)attributes.elementAt(i));
      if (attr.getName().equals(attribute)) {
        value = attr.getValue();
        break;
      }
    }
    return value;
  }
      
  /**
   * Formats a <code>String</code> template substituting arguments
   * at the location of '?' characters in the template.
   * Example: format("Hello ?", name).
   * 
   * @param template String  the template string.
   * @param args <code>Object</code>[]  the list of arguments to 
   *   substitute in the index of the params.
   * 
   * @return the formatted <code>String</code>.
   */                     
  public static String formatArgs(String template, Object[] args) {
    int lastIndex = 0;
    int index;
    int paramIndex = 0;
    StringBuffer buffer = new StringBuffer();

    // Each '?' in the template takes the next argument, so "? and ?" with {"a", "b"} gives "a and
    // b". More '?' than arguments throws ArrayIndexOutOfBoundsException. Extra arguments are
    // ignored. A '?' inside an argument is never scanned.
    while ((index = template.indexOf('?', lastIndex)) >= 0) {
      buffer.append(template.substring(lastIndex, index));
      buffer.append(args[paramIndex++]);
      lastIndex = index + 1;
    }
    buffer.append(template.substring(lastIndex));

    return buffer.toString();
  }

  /**
   * Formats a <code>String</code> template substituting one
   * argument at the location of '?' characters in the template.
   * Example: {@code format("Hello ?", name)}.
   * 
   * @param template String  the template string.
   * @param arg1     String  the first argument.
   * 
   * @return the formatted <code>String</code>.
   */                     
  public static String formatOne(String template, String arg1) {
    return formatArgs(template, new Object[] { arg1 });
  }

  /**
   * Formats a <code>String</code> template substituting two
   * arguments at the location of '?' characters in the template.
   * Example: {@code format("Hello ?, ?", first, last)}.
   * 
   * @param template String  the template string.
   * @param arg1     String  the first argument.
   * @param arg2     String  the second argument.
   * 
   * @return the formatted <code>String</code>.
   */                     
  public static String formatTwo(String template, String arg1, String arg2) {
    return formatArgs(template, new Object[] { arg1, arg2 });
  }

  /**
   * Formats a <code>String</code> template substituting three
   * arguments at the location of '?' characters in the template.
   * Example: {@code format("Hello ?, ? ?", first, middle, last)}.
   * 
   * @param template String  the template string with three "?" character.
   * @param arg1     String the first argument.
   * @param arg2     String the second argument.
   * @param arg3     String the third argument.
   * 
   * @return the formatted <code>String</code>.
   */                     
  public static String formatThree(String template, String arg1,
      String arg2, String arg3) {
    
    return formatArgs(template, new Object[] { arg1, arg2, arg3 });
  }               

  /**
   * Validates a <code>String</code> to ensure it contains only
   * alphanumeric or %.-@ symbols.
   * 
   * @param answer String  the String to check.
   * 
   * @return an alert String indicating the last invalid character, or an
   *   empty String if all characters are valid.
   */                     
  public static String validateAlphaNumeric(String answer) {
    String errorAlert = "";

    // Bytes are taken in the platform default encoding, so a non-ASCII character fails on its
    // first byte.
    byte[] bytes = answer.getBytes();

    for (int i = 0; i < bytes.length; i++) {
      if (((bytes[i] == '@' || bytes[i] == '-' || bytes[i] == '.' ||
           bytes[i] == '%' || (bytes[i] >= '0' && bytes[i] <= '9')) ||
          (bytes[i] >= 'A' && bytes[i] <= 'Z') ||
          (bytes[i] >= 'a' && bytes[i] <= 'z'))) {
        // Good char
      }
      else {
        errorAlert = "Only alpha-numeric characters and symbols '% . - @ ' are allowed. \n Warning : You have entered '"
          + ((char)bytes[i] == ' ' ?
          "space" : String.valueOf((char)bytes[i])) + " '.";
      }
    }
    return errorAlert;
  }   

  /**
   * Validates an email address <code>String</code> to ensure that the email 
   * address has a single @ symbol with one or more characters on either 
   * side, no more than 64 bytes in the mailbox and 255 bytes in the
   * domain, and a dot in the domain.
   * 
   * @param email String  the String to check.
   * 
   * @return true if the email is a valid format, false otherwise.
   */
  public static boolean isValidEmail(String email) {
    // Use the index of the '@' to ensure it is the first and last char.
    int atIndex = email.indexOf('@');

    // The first and last '@' must be the same one, which means exactly one '@'.
    if ((atIndex == email.lastIndexOf('@')) && (atIndex != -1)) {

      String domain = email.substring(atIndex+1);
      String mailbox = email.substring(0, atIndex);

      byte[] mailboxBytes = mailbox.getBytes();
      byte[] domainBytes = domain.getBytes();

      // Check mailbox against invalid conditions
      if ((mailboxBytes.length == 0) ||
          (mailboxBytes.length > 64) ||
          (domainBytes.length > 255) ||
          (domain.indexOf('.') == -1) ||
          (email.indexOf("..") != -1)) {

        return false;
      }
      if ((mailboxBytes[0] == '.') ||
          (mailboxBytes[mailboxBytes.length-1] == '.')) {

        return false;
      }

      // Look for invalid characters in the mailbox name.
      for (int i = 0; i < mailboxBytes.length; i++) {
        // This accepts ASCII 33 to 126 except ( ) , : ; < > @ [ \ ]. So "a.b+c" passes, while
        // "a,b" and any space fail.
        if ((mailboxBytes[i] == '!') || ((mailboxBytes[i] > '!') &&
             (mailboxBytes[i] < '(')) || (mailboxBytes[i] == '*') ||
            (mailboxBytes[i] == '+') || ((mailboxBytes[i] > ',') &&
             (mailboxBytes[i] < ':')) || (mailboxBytes[i] == '=') ||
            (mailboxBytes[i] == '?') || ((mailboxBytes[i] > '@') &&
             (mailboxBytes[i] < '[')) || ((mailboxBytes[i] > ']') &&
             mailboxBytes[i] < 127)) {
          // Good char.                           
        }
        else {
          return false;
        }
      }

      // Look for invalid characters in the domain name.
      if ((domainBytes[0] == '.') ||
          (domainBytes[domainBytes.length-1] == '.')) {

        return false;
      }
      for (int i = 0; i < domainBytes.length; i++) {
        if ((domainBytes[i] == '-') || (domainBytes[i] == '.') ||
            ((domainBytes[i] > '/') && (domainBytes[i] < ':')) ||
            ((domainBytes[i] > '@') && (domainBytes[i] < '[')) ||
            ((domainBytes[i] > '`') && (domainBytes[i] < '{'))) {
          // Good char.
        }
        else {
          return false;
        }
      }
      return true;
    }
    // Invalid @ symbols.
    return false;
  }      
      
  private static char[] separators = {',', ' ', ';', ':'};

  /**
   * Scans back from end - 1 to start for a separator and returns the index just after it. For
   * "hello world" with start 0 and end 8, the space at 5 gives 6. If no separator is found, it
   * returns end. A multi-byte or control character breaks right after itself.
   */
  private static int findSeparator(String message, int start, int end) {
    int index = 0;
    int count = 1;
    byte[] bc = null;
    boolean found = false;
    String s;
    
    try {
      while (!found) {
        s = message.substring(end-index-1, end-index);
        bc = s.getBytes("utf8");
        if (bc.length == 1 && bc[0] >= 0x20 && bc[0] <= 0xff) {
          for (int j = 0; j < separators.length; j++) {
            if (bc[0] == separators[j]) {
              found = true;
              count = index;
              break;
            }
          }
        }
        else {
          // Break the line after a multi-byte or control character.
          count = index;
          break;
        }
        if(found) {
          break;
        }
        index++;
        if (end-index == start) {
          return end;
        }
      }
    }
    catch (UnsupportedEncodingException uee) {
      //Default to our platform just to be safe.
      while (!found) {
        s = message.substring(end-index-1, end-index);
        bc = s.getBytes();
        for (int j = 0; j < separators.length; j++) {
          if (bc[0] == separators[j]) {
            found = true;
            count = index;
            break;
          }
        }
        if (found) {
          break;
        }
        index++;
        if (end-index == start) {
          return end;
        }
      }                        
    }
    return end-count;
  }

  /**
   * Only one printable ASCII character counts as single-byte. An unsupported encoding is assumed
   * to be single-byte.
   */
  private static boolean isSingleByte(String text) {
    try {
      byte[] b = text.getBytes("utf-8");
      if (b.length == 1 && b[0] >= 0x20 && b[0] <= 0xff) {
        return true;
      }
      else {
        return false;
      }
    }
    catch (UnsupportedEncodingException uee) {
      // Default to our platform just to be safe.
      return true;
    }           
  }
    
  /**
   * Lines are appended to vector. A height of -1 means no limit. maxLines is compared with the
   * whole vector size, which includes lines that were already in it.
   */
  public static void wrapText(String text, Vector vector, int height,
      int width, Font font) {

    int maxLines;
        
    if (height != -1) {
      maxLines = height/font.getHeight();
    }
    else {
      maxLines = -1;
    }
    if (text == null || text.trim().length() == 0) {
      return;
    }
    Vector v = new Vector();
    int index = 0;
    int lastWidth = -1;
    int start = 0;

    // Check for newline characters
    while ((index = text.indexOf('\n')) != -1) {
      v.addElement(text.substring(0, index));
      text = text.substring(index +1);
    }
    v.addElement(text);

    for (int line = 0; line < v.size(); line++) {

      String string = (String)v.elementAt(line);

      if (string.trim().length() == 0) {
        vector.addElement(string);
        if ((vector.size() == maxLines)) {
          return;
        }
        continue;
      }

      start = 0;
      // The first measure covers 20 characters. end then moves one character at a time until the
      // width that first overflowed comes back. chunk keeps the last line length as the next
      // guess.
      int chunk = 20; // Optimization.
      int end = 0;
      lastWidth = -1;
      boolean done = false;      
      boolean newChunk = true;
      while (!done) {
        if (newChunk) {
          if ((end = start+chunk) >= string.length()) {
            end = string.length()-1;
          }
          newChunk = false;
        }
        int charWidth =
          font.substringWidth(string, start, end-start);

        // Back at the width that overflowed: break the line at the
        // last separator.
        if (lastWidth == charWidth) {
          chunk = end-start;
          index = findSeparator(string, start, end);
          vector.addElement(string.substring(start, index).trim());
          start = index;

          if ((vector.size() == maxLines)) {
            return;
          }
          lastWidth = -1;
          newChunk = true;
          continue;
        }
        // Without end = 0 no margin is kept. Otherwise 15 px are kept after a multi-byte character
        // and 3 px after any other.
        int adjustedWidth = width;
        if (end != 0) {
          if (!isSingleByte(string.substring(end-1, end))) {
            // Leave more room after a multi-byte character.
            adjustedWidth -= 15;
          }
          else {
            // Leave a small margin.
            adjustedWidth -= 3; 
          }
        }
        if (charWidth > adjustedWidth) {
          end--;
          lastWidth = charWidth;
        }
        else {
          end++;
        }
        // Once end reaches the second-to-last character, the rest of the string becomes the last
        // line without further measuring.
        if (end >= string.length()-1) {
          vector.addElement(string.substring(start,
            string.length()).trim());
          if ((vector.size() == maxLines)) {
            return;
          }
          done = true;
          break;
        }
      }
    }
  }            
        
  public static String truncateText(String text, int width, Font font) {
    if (font.stringWidth(text) > width) {
      String ellipsis = "...";
      int end = 0;
      int index = 0;
      int continuationWidth = font.stringWidth(ellipsis);
      // The prefix grows until prefix plus "..." reaches width - 8, so it can be one character
      // over. The loop always ends because the whole text is wider than width. With width ≤ 8 the
      // result is just "...".
      while (index < (width-8)) {
        end++;
        index = font.substringWidth(text, 0, end) +continuationWidth;
      }
      return (text.substring(0, end) + ellipsis);
    }
    else {
      return text;
    }
  }               
}
