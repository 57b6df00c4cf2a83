package galroria;

/** 
 * This is an internal class of the database table
 * The purpose of this auxiliary class is to keep the various information about a column that will be required in consistency checks
 */

public class Column {
	/**
	 * the type of the column e.g. char, varchar etc
	 */
	private int type;
	/**
	 * the size of the column
	 */
	private int column_size;
	/**
	 * the number of digits after the decimal point
	 */
	private int decimal_digits;
	/**
	 * the name of the column
	 */
	private String name = "";
	/**
	 * indicates that this column can be taking part of an aggregate function e.g. avg sum count etc.
	 */
	private boolean comparable;
	
	/*********************************************************************************/
	/*******start Constructor********************************************************/	
	/*********************************************************************************/	
	/**
	 * 
	 * @param type	/the type of the column/
	 * @param c_size	/the size of the column/
	 * @param dec_digits	/the number of digits after the decimal point (only in decimal type)/
	 * @param name	/the name of the column/
	 * @param comparable	/indicates that this column can be taking part of an aggregate function/
	 */
	public Column(int type, int c_size, int dec_digits, String name, boolean comparable) {
		// Values are stored as given, with no range or null checks. The setters below overwrite
		// them the same way, so a Column can change after creation.
		this.type = type;
		column_size = c_size;
		decimal_digits = dec_digits;
		this.name = name;
		this.comparable = comparable;
	} 
	/*********************************************************************************/
	/*******end Constructor**********************************************************/	
	/*********************************************************************************/
		
	/**
	 * Sets the type of the column
	 * @param type
	 */
	public void setType(int type) {this.type = type;};
	
	/**
	 * Returns the type of the column 
	 * @return
	 */
	public int getType() {return type;};
	
	/**
	 * Sets the column size
	 * @param c_size
	 */
	public void setColumnSize(int c_size) {column_size = c_size;};
	
	/**
	 * Returns the column size
	 * @return
	 */
	public int getColumnSize() {return column_size;};
	
	/**
	 * Sets the decimal digits number
	 * @param digits
	 */
	public void setDecimalDigits(int digits) {decimal_digits = digits;};
	
	/**
	 * Returns the decimal digits number
	 * @return
	 */
	public int getDecimalDigits() {return decimal_digits;};
	
	/**
	 * Sets the name of the column
	 * @param name
	 */
	public void setName(String name) {this.name = name;};
	
	/**
	 * Returns the name of the column
	 * @return
	 */
	public String getName() {return name;};
	
	/**
	 * Sets the comparable 
	 * @param bValue
	 */
	public void setComparable(boolean bValue) {comparable=bValue;}
	
	/**
	 * Returns the comparable value
	 * @return
	 */
	public boolean getComparable() {return comparable;}

}
