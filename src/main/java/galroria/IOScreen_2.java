/*
 * Keeps a 24 by 80 screen as a character grid. After every change it rebuilds the whole text pane
 * from the grid, joining the rows with newlines and adding none after the last.
 */
package galroria;

import java.awt.Font;

import javax.swing.JTextPane;

public class IOScreen_2 extends JTextPane {
	public static final int rowsCount = 24;
	public static final int columnsCount = 80;
	/**
	 * Static, so all instances share one grid, and each new instance blanks it.
	 */
	public static char[][] text;
	
	public IOScreen_2(){
		super();
		setFont(Font.decode("monospaced-14"));
		setEditable(false);
		
		text = new char[rowsCount][columnsCount];
		for(int i = 0; i < rowsCount; i++){
			for(int j = 0; j < columnsCount; j++){
				text[i][j] = ' ';
			}
		}
		setText(convertCharsToString(text));
	}
	
	public String convertCharsToString(char[][] rows){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < rows.length; i++){
			sb.append(rows[i]);
			if(i != rows.length - 1)
				sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Row and column are 1-based; writing past column 80 throws ArrayIndexOutOfBoundsException
	 * rather than wrapping to the next row.
	 */
	public void putText(String input, int row, int column){
		for(int i = 0; i < input.length(); i++){
			text[row - 1][column - 1 + i] = input.charAt(i);
		}
		setText(convertCharsToString(text));
	}
	
	public void putTextFromBack(String input, int row, int column){
		for(int i = 0; i < input.length(); i++){
			// The last character lands at column minus 1: "ab" at column 5 fills columns 3 and 4.
			text[row - 1][column - 1 - input.length() + i] = input.charAt(i);
		}
		setText(convertCharsToString(text));
	}
	
	public void clearText(){
		for(int i = 0; i < rowsCount; i++){
			for(int j = 0; j < columnsCount; j++){
				text[i][j] = ' ';
			}
		}
		setText(convertCharsToString(text));
	}
}
