package jv.vecmath;

import java.io.Serializable;

import jv.object.PsDebug;

/**
 * Common superclass of all vector classes (base class of all vector like classes).<br>
 * Implements the tagging functionality for all vector like components.<br>
 * See @see PdColor.<br>
 */
public abstract class P_Vector implements Serializable {

public String toString () {
	StringBuffer sTo = new StringBuffer("");
	sTo.append("\t"+super.toString());
	sTo.append("\n");
	sTo.append("\t ******* P_Vector ***********\n");
	sTo.append("\t Name = ");
	if(m_name != null)
		sTo.append(getName());
	if(m_bits != null) { 
		sTo.append("\t Attr = ("+m_bits[0]);
		for (int i=1; i<m_bits.length; i++)
			sTo.append(", "+m_bits[i]);
		sTo.append(")\n");
	}
	else 
		sTo.append("\t Attr = null\n");
	if(m_constraint != null && m_constraint.length>0) { 
		sTo.append("\t Constraint = ("+m_constraint[0]);
		for(int i=1; i<m_constraint.length; i++) {
			sTo.append(", "+m_constraint[i]);
		}
		sTo.append(")\n");
	}
	else 
		sTo.append("\t Constraint = null\n");
	return sTo.toString();
}

/**
 * bits: Bit field holding some boolean information about the entity vector,
 * see methods below.
 */
protected long m_bits[];
protected String m_name;
protected int m_constraint[];

/**
 * Clear the Ith tag.<br>
 * @param i index of tag to clear<br>
 */
public void clearTag(int i)
{
	// With no array, no tag is set, so there is nothing to clear.
	if(m_bits==null) return;
	// Tag i lives in word i>>6 at bit i&63. For example, tag 70 is bit 6 of word 1. A negative i
	// gives a negative word index, so i must be non-negative.
	final int word= i>>BITS;
	if(word>=m_bits.length)
		grow(i);
	m_bits[word] &= ~(1L << (i&MASK));
}

// Allocate enough words to hold n tags.
private void create(int n) {
	// Rounds up to whole 64-bit words, so NUM_BITS=32 gives one word.
	m_bits= new long[(n+MASK) >> BITS];
}

/**
 * Set the I<sub>th</sub> tag.<br>
 * @param i index of tag to set
 */
public void setTag(int i)
{
	if(m_bits==null) create(NUM_BITS);
	int word= i>>BITS;
	if(word>=m_bits.length)
		grow(i);
	m_bits[word] |= (1L << (i&MASK));
}

/**
 * Determines if the I<sub>th</sub> tag is set.<br>
 * @param i index of tag to test
 */
public boolean hasTag(int i)
{
	if (m_bits == null)
		return false;
	final int word= i>>BITS;
	// An index past the array reads as unset, without growing it.
	if(word<m_bits.length) {
		if((m_bits[word] & (1L << (i&MASK)))==0)
			return false;
		else
			return true;
	} else
		return false;
}

/**
 * Copies vec.<br>
 * @param vec vector to be copied
 */
public void copy(P_Vector vec) {
	if(vec == null) { 
		PsDebug.warning("missing argument");
		return;
	}
	if(vec.m_bits != null) { 
		if(this.m_bits == null || this.m_bits.length < vec.m_bits.length) 
			create(vec.m_bits.length << BITS);
		// Words beyond the source length are zeroed so that tags left over in a longer array do
		// not survive the copy.
		for(int i=m_bits.length-1; i>=0; i--)
			m_bits[i]= i<vec.m_bits.length ? vec.m_bits[i] : 0L;
	} else 
		this.m_bits= null;
	this.m_name= vec.getName();
}

/**
 * Returns the tag information array.  
 */
public long[] getBits(){
	return m_bits;
}

/**
 * Returns the name of object.  
 */
public String getName(){
	return m_name;
}

/**
 * Sets the name of object.  
 */
public void setName(String name){
	m_name= name;
}

/**
 * The array at least doubles, or grows to reach the word of i if that is larger, and keeps the old
 * bits. For example, a length of 1 with i=200 gives max(2, 4) = 4 words.
 */
private void grow(int i) {
	long n[]= new long[Math.max(m_bits.length<<1, (i>>BITS)+1)];
	System.arraycopy(m_bits, 0, n, 0, m_bits.length);
	m_bits= n;
}

// Clone Methods

/**
 * Clones a two dimensional vector field.
 * @param p two dimensional vector field to be cloned.
 * @return P_Vector[][]
 * */
public static P_Vector[][] clone(final P_Vector[][] p) {
	P_Vector[][] p2 = (P_Vector [][]) p.clone();
	if (p2 == null)
		return null;
	for (int i = 0; i < p.length; i++) {
		p2[i] = clone(p[i]);
	}
	return p2;
}
/**
 * Clones an array of vectors.
 * @return P_Vector[]
 * @param p P_Vector[]
 */
public static P_Vector[] clone( P_Vector[] p ) {
	final P_Vector[] p2 = (P_Vector []) p.clone();
	if (p2 == null)
		return null;
	try {
		for (int i = 0; i < p.length; i++)
			p2[i] = (P_Vector) p[i].clone();
	} catch (CloneNotSupportedException e) {
		e.printStackTrace();
		// If any element fails to clone, the whole result is discarded.
		return null;
	}
	return p2;
}
protected static final int NUM_BITS = 32;
protected static final int BITS= 6;
protected static final int MASK = 63;
}
