package jv.number;

import jv.object.PsDebug;

/** 
 * String utilities
 */
public abstract class PuString {

/**
 *
 * Finds a string in a list of strings.
 * @param string string to look for
 * @param list list of strings to look in.
 * @return index of string in list
 * @index.th helpstring
 */
public static int indexOfString(String list[], String string) {
	// Null entries in list never match, and -1 is returned when nothing matches.
	for (int i=0; i<list.length; i++)
		if (string.equals(list[i])) return i;
	
	return -1;
}

/**
 *
 * Finds a string in a list of strings ignoring differences in case
 * @param string string to look for
 * @param list list of strings to look in.
 * @return index of string in list.
 * @index.th
 */
public static int indexOfStringIgnoreCase(String list[], String string) {
	for (int i=0; i<list.length; i++)
		if (string.equalsIgnoreCase(list[i])) return i;
	
	return -1;
}

/** Counts the consecutive characters of the string, starting at pos, which belong
 * to the given character set. */
public static int fromCharSet(String checkStr, String charSet, int pos) {
        int check;
	// Returns 0 when pos is at or past the end.
	for(check=pos; check<checkStr.length(); check++) {
            if(charSet.indexOf(checkStr.charAt(check))==-1)
                    break;
	}
	return check - pos;
}

/** Counts the consecutive characters of the string, starting at pos, which do not
 * belong to the given character set. */
public static int notFromCharSet(String checkStr, String charSet, int pos) {
        int check;
	for(check=pos; check<checkStr.length(); check++) {
            if(charSet.indexOf(checkStr.charAt(check))!=-1)
                break;
	}
	return check - pos;
}

/**
 * Returns the string between brackets of a string.
 * @param string string to look in
 * @param leftDelimiter left sided delimiter
 * @param rightDelimiter right sided delimiter
 * @return string between brackets, null otherwise
 * @index.th returns the substring between brackets
 */
public static String bracketedString (String string, char leftDelimiter, char rightDelimiter) {
	// Uses the first left and the last right delimiter, so nested brackets stay inside: "f(a(b))"
	// gives "a(b)".
	int l = string.indexOf(leftDelimiter);
	int r = string.lastIndexOf(rightDelimiter);
	if (l == -1 || r == -1) {
                PsDebug.warning("missing delimiter in string.");
		return null;
        }

	if (l == r-1) return "";  // just delimiters, no substring
	else return string.substring(l+1,r);
}

/** 
 * Converts an integer to a string of given size.
 * An integer to convert into a string
 * @param inNr integer to convert into a string
 * @param size size of output string for the integer
 */
public static String intToString(int inNr, int size) {
	boolean  netSign = false;
	int      inInt   = inNr;
	String   outStr  = null;

	if(inInt < 0) {
		netSign = true;
		inInt *= -1;
	}
        // Keeps size-1 digits so a sign still fits, so -12345 with size 4 prints as "-999".
        if(inInt >= Math.pow(10, size-1)) {
                inInt = (int)Math.pow(10, size-1) - 1;
        }
	outStr  = Long.toString(inInt);
	if(netSign)
		outStr = "-"+outStr;
    
    // Resize to LENGTH spaces
	while (outStr.length() < size)
		outStr = " " + outStr;

	return outStr;
}

/**
 *
 * Sorts strings alphabetically, from a[0] to a[a.length-1]
 * @param a array of strings
 * @index.th sorts strings alphabetically
 */
public static void sort (String a[]) {
	int i,j;
	String help;
	if (a == null) return;
	// Sorts in place by compareTo, which orders by character code, so uppercase sorts before
	// lowercase.
	for (i = 0; i < a.length-1; i++)
		for (j = i+1; j < a.length; j++)
			if ((a[i].compareTo(a[j])) > 0) {
				help = a[i];
				a[i] = a[j];
				a[j] = help;
			}
}

/**
 *
 * Returns a copy of the strings sorted alphabetically, from a[0] to a[a.length-1]
 * @param a array of strings
 * @param x array of ints, must have the same length as the array of strings
 * @index.th sorts strings alphabetically
 * @index.see sort(String a[])
 */
public static String[] sort (String a[], int x[]) {
	int i, j;
	
	String help2;
	if (a == null || x == null) {
                PsDebug.warning("missing argument.");
                return null;
        }
	if (a.length != x.length) {
                PsDebug.warning("argument arrays have different size.");
                return null;
        }
	
	// Sorting works on a copy, so a stays unchanged.
	String a_copy[] = new String[a.length];
	for(i = 0; i < a_copy.length; i++) {
            a_copy[i] = a[i];
	}
	
	for (i = 0; i < a_copy.length-1; i++) {
            for (j = i+1; j < a_copy.length; j++) {
                if ((a_copy[i].compareTo(a_copy[j])) > 0) {
                    help2 = a_copy[i];
                    a_copy[i] = a_copy[j];
                    a_copy[j] = help2;
                }
            }
        }
	return a_copy;
}

/**
 *
 * Converts double to String
 * @param value double to be converted
 * @param nrAfterPoint number of figures after decimal point
 * @param outSize size of string, i.e. length of number 
 * with point and decimals
 * @return representation of double as string
 * @index.th converts double to String
 */
public static String doubleToString(double value, int nrAfterPoint, int outSize) {
	boolean  netSign = false;
	long     inLong = 0, lValue;
	String   addStr = null;
	String   outStr = "";
    
	// Check the input parameters:
	if (nrAfterPoint < 1 || outSize-nrAfterPoint < 3) {
		return null;
	}
    
	// First check for negative number:
	lValue = Math.round(value * Math.pow(10, nrAfterPoint));
	inLong = lValue;
    
	if(lValue < 0) {
		netSign = true;
		inLong *= -1;
	}
    
	// Clamps to outSize-2 digits, leaving one slot for the sign and one for the point, so size 6
	// caps at 99.99.
	if(inLong >= Math.pow(10, outSize-2)) {
        inLong = (long)Math.pow(10, outSize-2) - 1;
    }

	addStr = Long.toString(inLong);
    
	// Ensures a digit before the point, so 5 hundredths becomes "005" and prints as 0.05.
	while(addStr.length() < nrAfterPoint+1) {
		addStr = "0" + addStr;
	}

	if (netSign) {
        addStr = "-" + addStr;
    	}
    
	while(addStr.length() < outSize-1) {
		addStr = " "  + addStr;
	}
    
	// Inserts the point so the result is exactly outSize long. 3.14159 with 2 decimals and size 6
	// gives "  3.14", and -0.05 gives " -0.05".
	outStr =     addStr.substring(0, outSize-nrAfterPoint-1) + 
            "." +
            addStr.substring(    outSize-nrAfterPoint-1);
	return outStr;
}

/**
 * Converts a double to a string which has a length of given number of digits.
 * @param x input number
 * @param numDigits total number of digits 
 * @return string representation of double, null otherwise
 * @index.th converts double to String
 */
public static String doubleToString(double x, int numDigits) {
	
	if (numDigits < 1) return null;   // At least one digit

	// convert x to e number
	String xStr = Double.toString(x);
	int position = xStr.indexOf("E");
	
	int exponent;  // store exponent
	if (position == -1) exponent = 0;
	else {
		exponent = Integer.valueOf(xStr.substring(position+1)).intValue();
		xStr = xStr.substring(0,position); // store mantissa
	}
	// insert minus or blank sign
	if (xStr.charAt(0) != '-') xStr = " "+xStr;
	
	// remove dot in mantissa, adapt exponent accordingly
	int dotPosition = xStr.indexOf(".");
	xStr = xStr.substring(0,dotPosition)+xStr.substring(dotPosition+1);
	// Index 0 is the sign slot, so a point at index 2 means one leading digit and no shift. "
	// 12.5" has its point at 3 and adds 1.
	exponent += dotPosition-2; 
	
	// remove first digit if 0
	while (xStr.length() > 2 && xStr.charAt(1) == '0') {
		xStr = xStr.substring(0,1)+xStr.substring(2);
		exponent--;
	} 
	// Only an all-zero mantissa leaves a zero here, and it is printed with exponent 0.
	if (xStr.charAt(1) == '0') exponent = 0;
	
	// if too short, pad with zeros
	while (xStr.length() < 2+numDigits) xStr = xStr+"0"; 
	
	// remove trailing zeros
	while (xStr.length() > 2+numDigits && xStr.charAt(xStr.length()-1) == '0')	{
		xStr = xStr.substring(0,xStr.length()-1);			
	}

	// Rounds by reparsing with a point after the kept digits. A carry such as 9999.6 to 10000 adds
	// a digit, which the cut below drops while raising the exponent.
	if (xStr.length() > 2+numDigits) {  // round number
		xStr = Long.toString(
				Math.round(Double.valueOf(xStr.substring(0,2+numDigits)+"."+
						xStr.substring(2+numDigits)).doubleValue())
			   );
		if (xStr.charAt(0) != '-') xStr = " "+xStr;
	}
		
	// if long enough, cut string
	if (xStr.length() > 2+numDigits)  {
		xStr = xStr.substring(0,2+numDigits);
		exponent++;
	}
	// Double exponents reach about 308, so large values saturate to 9.99..E+99 and tiny ones
	// become zero.
	if (exponent >= 100) {
	  exponent=99;
	  xStr = xStr.substring(0,1);
	  while (xStr.length()< 2+numDigits) xStr = xStr + "9";
	}
	if (exponent <= -100) {
	  exponent=0;
	  xStr = " ";
	  while (xStr.length()< 2+numDigits) xStr = xStr + "0";
	}
	// The mantissa keeps a sign slot plus numDigits+1 digits. For example, 1234.5 with numDigits 3
	// gives " 1.235E+03", and 9.9996 carries to " 1.000E+01".
	xStr = xStr.substring(0,2)+"."+xStr.substring(2)+"E"+Integer.toString(exponent);
	if (exponent < 0) exponent *= -1;
	else {
		// insert plus sign for non-negative exponent
		xStr = xStr.substring(0,3+numDigits+1)+"+"+xStr.substring(3+numDigits+1);
	}
	// exponent always has two decimals
	if (exponent < 10) xStr = xStr.substring(0,3+numDigits+2)+"0"+xStr.substring(3+numDigits+2);
	return xStr;
}

/**
 * Returns the length of the common initial substring in strings s1, s2.
 */
 public static int commonInitials(String s1, String s2) {
	int i=0;
	while(i<s1.length() && i<s2.length()) {
		if(s1.charAt(i)!=s2.charAt(i))
			break;
		i++;
	}
	return i;
 }

/** Return true if string matches pattern, else false.
 * Patterns may contain the following characters:
 * <ul>
 * <li> '?' matches one of any character 
 * <li> '*' matches any string (including the empty one)
 * <li> '|' matches alternative patterns delimited by this sign
 * </ul>
 */
public static boolean matchPattern(String string, String pattern) {
	int p = 0;
	while (true) {
		int s = 0;
		while (true) {
			boolean stringEnd = s >= string.length();
			boolean patternEnd = p >= pattern.length() || pattern.charAt(p) == '|';
			// Check finished.
			if (stringEnd && patternEnd) return true;
			if (stringEnd || patternEnd) break;

			// Is this a wildcard?
			if (pattern.charAt(p) != '?') {
				// Is this a star pattern?
				if (pattern.charAt(p) == '*') {
					// Get the remainder pattern and substring.
					p = p+1;
					int altEnd = pattern.indexOf('|', p);
					String rest = altEnd == -1 ? pattern.substring(p) : pattern.substring(p, altEnd);
					// Check all rest pattern strings for possible match.
					for (int ss = string.length(); ss >= s; ss--) {
						// Tries every suffix, from the empty one up to the current position. rest
						// holds only the current alternative, so a failed star moves on to the
						// next one.
						if (matchPattern(string.substring(ss), rest)) return true;
					}
					break;
				}
				// Check for matching char.
				if (pattern.charAt(p) != string.charAt(s)) break;
			}
			// Advance both pattern and string position.
			s = s+1;
			p = p+1;
		}
		// Continue with the next alternative pattern.
		p = pattern.indexOf('|', p);
		if (p == -1) return false;
		p = p + 1;
	}
}

/**
 * Clones a 2 dimensional array including its rows.
 * @param src source array to be cloned
 * @return cloned array
 */
 public static String[][] clone(String[][] src) {
	String[][] dest = (String[][])src.clone();
	if(dest==null) return null;
	for(int i=0; i<src.length; i++) {
		// Each row array is copied, while the strings themselves are shared.
		dest[i] = (String[])src[i].clone();
	}
	return dest;
 }

/**
 * Convert a string to an array of strings, according to a given character delimiter.
 * @param string string to split
 * @param delim character to split string
 * @return an array of string
 */
public static String[] splitString(String string, char delim) {
	int i;
	int length;
	String[] partString;

	if(string == null) return null;

	// Remove trailing delimiter.
	length = string.length();
	// Drops all trailing delimiters, so "a,,b,," splits into "a", "", "b". A leading delimiter
	// still yields an empty first part, and an empty or all-delimiter string yields one empty
	// part.
	while(length > 0 && string.lastIndexOf(delim) == length-1) {
		length--;
		string = string.substring(0, length);
	}

	// Count number of substrings.
	length = 1;
	int oldpos = -1;
	int pos = oldpos;
	while(true) {
		pos = string.indexOf(delim, pos+1);
		if(pos == -1) break;
		length++;
	}

	// Allocate array of strings.
	partString = new String[length];
	int start = -1;
	int end = -1;

	for(i=0; i<length-1; i++) {
		end = string.indexOf(delim, start+1);
		partString[i] = string.substring(start+1, end); 
		start = end;
	}
	partString[length-1] = string.substring(start+1);

	return partString;
}

}
