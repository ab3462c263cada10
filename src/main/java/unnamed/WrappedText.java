/*
 * A non-focusable text component with two layouts. Plain text is split on newlines and wrapped by
 * TextUtil into lines, and its width and height are measured. A mixed vector of strings and images
 * is laid out by character width into a list that interleaves text and Image entries. paint2 picks
 * its drawing path from the wrapped flag, which only the vector constructor sets.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;

public final class WrappedText extends UiComponent {
	private StringBuffer text;

	private Vector lines;
	
	private Vector images;
	
	/**
	 * Used instead of font whenever underlined is true.
	 */
	private static Font boldFont = Font.getFont(64, 1, 8);

	private Font font = Font.getFont(64, 0, 8);

	private int color = AppSettings.textColor;

	private boolean wrapped = false;
	
	private boolean underlined;

	private int lineHeight;

	/**
	 * Extra pixels below each line in the plain layout.
	 */
	private int lineSpacing = 5;

	/**
	 * 1 centres each line; any other value left-aligns.
	 */
	public int alignment = 0;

	public WrappedText(String text, int color, int lineSpacing, int width) {
		this(text, false, color, lineSpacing, null, width);
	}

	public WrappedText(String text, int color, int spacing, Font font,
			int width) {
		this(text, false, color, 5, font, width);
	}
	public WrappedText(String text, boolean underlined, int color,
			int lineSpacing, Font font, int width) {
		super();
		this.underlined = underlined;
		this.color = color;
		this.lineSpacing = lineSpacing;
		layoutText(text, font, width);
	}

	/* Text mixed with images; the underline flag is not used here */
	public WrappedText(Vector parts, boolean underlined, int color,
			int lineSpacing, int width, boolean wrapped) {
		super();
		this.underlined = false;
		this.color = color;
		this.lineSpacing = lineSpacing;
		this.wrapped = wrapped;
		text = new StringBuffer();
		images = new Vector();
		for (int i = 0; i < parts.size(); i++) {
			if (parts.elementAt(i) instanceof Image){
				images.addElement(parts.elementAt(i));
				// Images are kept in the same order as their placeholders, so layoutContent can
				// pair them by index.
				text.append('\n');				
			}
			else{
				text.append((String)parts.elementAt(i));
			}
		}
		layoutContent(text, images, width);
	}

	public final void setText(String text, int width) {
		layoutText(text, null, width);
	}
	
	/* Each '\n' in the text marks the position of the next image */
	private void layoutContent(StringBuffer content, Vector contentImages, int maxWidth){
		char c;
		// line_width is the running width of the current row; item_indicator is the index of the
		// next image.
		int line_width = 0;
		int item_indicator = 0;
		int lineCount = 1;
		
		lines = new Vector();
		StringBuffer line = new StringBuffer();
		Image img = null;
		lineHeight = font.getHeight();
		for (int i = 0; i < content.length(); i++) {
			if ((c = content.charAt(i)) == '\n'){
				img = (Image)contentImages.elementAt(item_indicator);
				line_width +=img.getWidth()+1;		
				
				item_indicator++;
				// A row is counted as full once images push it to the maximum width.
				if (line_width >= maxWidth) {
					lineCount++;
					line_width = 0;
				}
				// The text before each image is stored and then the image, so lines alternates
				// String and Image entries.
				lines.addElement(line.toString());
				lines.addElement(img);
				if(i == (content.length()-1)){
					lineCount++;
				}
				line = new StringBuffer();				
			} 
			else {
				// Characters are appended while the row is narrower than maxWidth. For example,
				// with maxWidth 100 and 8 px characters, the 13th character brings the width to
				// 104 and the 14th starts a new row.
				if(line_width < maxWidth) {
					line.append(c);
					line_width += font.charWidth(c);
					if(i == (content.length()-1)){
						lineCount++;						
						lines.addElement(line.toString());
					}
				}
				else{
					lineCount++;
					line_width = 0;
					lines.addElement(line.toString());
					line = new StringBuffer();
					line.append(c);
					if(i == (content.length()-1)){
						lineCount++;
						lines.addElement(line.toString());
					}
				}
			}
		}
		// lineCount starts at 1 and is bumped again at the last character, hence the -1. The gap
		// between the line height and the last image's height is added.
		height = lineHeight * (lineCount - 1) + (img == null ? 0 : Math.abs(lineHeight - img.getHeight()));	
	}

	private void layoutText(String text, Font newFont, int maxWidth) {
		if (newFont != null) {
			font = newFont;
		}

		// Each newline-separated paragraph is wrapped on its own. width ends up as the widest
		// wrapped line.
		Vector vector = TextUtil.split(text, "\n", false);

		width = 0;
		lineHeight = font.getHeight();
		lines = new Vector();

		for (int i = 0; i < vector.size(); i++) {
			String str = (String) vector.elementAt(i);

			Vector vector2 = new Vector();
			TextUtil.wrapText(str, vector2, -1, maxWidth, font);
			for (int j = 0; j < vector2.size(); j++) {
				lines.addElement(vector2.elementAt(j));
				int stringWidth = font.stringWidth(vector2.elementAt(j)
						.toString());
				if (width < stringWidth){
					width = stringWidth;		
				}
			}
		}

		// Spacing is counted after every line, including the last. For example, 3 lines with
		// lineHeight 15 and spacing 5 give 60.
		height = (lineHeight + lineSpacing) * lines.size();
	}

	public final boolean isFocusable() {
		return false;
	}

	public final void paint2(Graphics g2) {
		int color = g2.getColor();
		Font font = g2.getFont();
		g2.setFont(this.underlined ? boldFont : this.font);
		
		g2.setColor(this.color);
		String lastLine = "";
		int x = 0;
		int y = 0;
		if(!this.wrapped){
			for (int k = 0; k < lines.size(); k++) {				
				String str = (String) lines.elementAt(k);
				if (alignment == 1) {
					x = (getWidth2() - this.font
							.stringWidth(str)) / 2;
				}
				g2.drawString(str, x, y, 20);
				if (underlined){
					// The underline is drawn at one line height below the top of the text.
					g2.drawLine(x, y + lineHeight, x
							+ g2.getFont().stringWidth(str), y
							+ lineHeight);	
				}
				y += lineHeight + lineSpacing;
			}	
		}
		else{
			for(int i = 0; i < lines.size(); i++){
				if(lines.elementAt(i) instanceof String){
					lastLine = (String)lines.elementAt(i);
					if (alignment == 1) {
						x = (getWidth2() - this.font
								.stringWidth(lastLine)) / 2;
					}
					// A string that would run past the right edge starts a new row, unless it is
					// the first entry.
					if(x + this.font.stringWidth(lastLine) >= getWidth2()){
						if(i != 0){
							x = 0;
							y += lineHeight + lineSpacing;
						}
					}
					g2.drawString(lastLine, x, y, 20);
					if(underlined){
						g2.drawLine(x, y + lineHeight, x
								+ g2.getFont().stringWidth(lastLine), y
								+ lineHeight);	
					}
				
					// Advances past the string; a row that already reaches the width wraps to the
					// next.
					if(x < this.getWidth2())
						x += this.font.stringWidth(lastLine);
					else {
						x = 0;
						y += lineHeight + lineSpacing;
					}
	            }
				else {
					// An image stays on the current row if it fits after a 1 px gap. Otherwise it
					// starts the next row at x 0.
					if(x + 1 + ((Image)lines.elementAt(i)).getWidth() < this.getWidth2()){
						// An image at the start of a row, after non-empty text, moves down a row
						// first.
						if(x == 0 && (lastLine.length() > 0)){
							y += lineHeight + lineSpacing;		
						}
						g2.drawImage((Image)lines.elementAt(i), x + 1, y, 20);
	            		x += ((Image)lines.elementAt(i)).getWidth() + 1;
					}
					else{
						y += lineHeight + lineSpacing;
						g2.drawImage((Image)lines.elementAt(i), 0, y, 20);
						x = ((Image)lines.elementAt(i)).getWidth() + 1;
					}
				}
			}
		}

		// Restores the caller's font and colour.
		g2.setFont(font);
		g2.setColor(color);
	}
}
