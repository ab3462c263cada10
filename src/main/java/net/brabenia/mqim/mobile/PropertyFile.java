/*
 * Reads a UTF-8 properties resource into a table mapping keys to value strings. The constructor
 * opens the resource by path, parseStream splits it into lines and drops comment text, and
 * parseLine stores each key=value pair for getProperty.
 */
package net.brabenia.mqim.mobile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Class that reads in a standard properties file.
 */
public final class PropertyFile {
	private Hashtable properties = new Hashtable();
	
	public PropertyFile() {
	}

	/**
	 * Loads the properties file of a dotted resource name, e.g.
	 * "a.b.messages" is read from "/a/b/messages.properties".
	 */
	public static PropertyFile load(String name) {
		return new PropertyFile("/" + name.replace('.', '/') + ".properties");
	}

	public PropertyFile(String filename) {
		InputStream inputStream = getClass().getResourceAsStream(filename);
		try {
			InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
			parseStream(reader);
			reader.close();
		} catch(UnsupportedEncodingException uee) {
		  uee.printStackTrace();
		} catch(IOException e) {
		  e.printStackTrace();
		}
	}
	
	private void parseStream(InputStreamReader reader) {
		int buff = 0;
		StringBuffer builder = new StringBuffer();
		boolean comment = false;
		try {
			// A '#' starts a comment anywhere in a line, and text up to the next CR or LF is
			// dropped. Blank lines are skipped because empty buffers are never parsed.
			while((buff = reader.read()) > -1) {
				if(comment) {
					if(buff == 13 || buff == 10) {
						comment = false;
					} else {
						continue;
					}
				} else if(buff == 35) {
					comment = true;
					continue;
				}

                if (buff == 13 || buff == 10) {
                    if (builder.length() > 0) {
                        parseLine(builder.toString());
                        builder = new StringBuffer();
                    }
                } else {
                    builder.append((char)buff);
                }
                
			}
            // A last line without a trailing newline is still parsed.
            if (builder.length() > 0) {
                parseLine(builder.toString());
            }
		} catch(IOException e) {
		e.printStackTrace();
		}
	}
		
	private void parseLine(String line) {
		int index = 0;
		// Splits at the first '=', so "a=b=c" maps "a" to "b=c". A line with no '=', or with '='
		// at index 0, is left out. A later duplicate key replaces the earlier one.
		if((index = line.indexOf('=')) > 0) {
			properties.put(line.substring(0, index), line.substring(index + 1));
		}
	}
		
	public final String getProperty(String key) {
		return (String)properties.get(key);
	}
}
