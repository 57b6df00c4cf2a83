/*
 * Shows a fixed 24 by 80 character screen in a text area, where text is written by overwriting
 * characters at 1-based row and column positions.
 */
package galroria;

import java.awt.Font;

import javax.swing.JTextArea;

public class IOScreen extends JTextArea {
	public static StringBuffer sBuff = new StringBuffer();   // static to avoid recreation
	public static final int rowsCount = 24;
	public static final int columnsCount = 80;
	
	public IOScreen(){
		super(rowsCount, columnsCount);
		setFont(new Font("Courier", Font.PLAIN, 14));
		setLineWrap(true);
		setEditable(false);
		for(int i = 0; i < rowsCount*columnsCount; i++)	
			append(" ");
		// the shared blank screen buffer is filled only once
		if(sBuff.length() == 0)
			for(int i = 0; i < rowsCount*columnsCount; i++)
				sBuff.append(' ');
	}
	
	public void putText(String text, int row, int column){
		// Row 2, column 5 gives 1*80+4 = 84; replacing exactly as many characters as are written
		// keeps the text at 1920 characters.
		int pos = (row - 1)* columnsCount + column - 1; 
		replaceRange(text, pos, pos + text.length());
	}

	public void putTextFromBack(String text, int row, int column){
		// Text ends just before the given column: "abc" at row 1, column 10 fills positions 6 to
		// 8, which are columns 7 to 9.
		int pos = (row - 1)*columnsCount + column - 1 - text.length();
		replaceRange(text, pos, pos + text.length());
	}
	
	public void clearText(){
		replaceRange(sBuff.toString().intern(), 0, rowsCount*columnsCount);
	}
	
	
}
